package ais.mobilelife.appstore1.views;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Moves the screenshot slider one image per fling and updates currentIndex. Both directions need
 * over 5 px of travel and over 300 px/s.
 */
class SliderFlingListener extends GestureDetector.SimpleOnGestureListener{

    final ScreenShotSlider slider;

    SliderFlingListener(ScreenShotSlider slider){
        this.slider = slider;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

                // Forward flings stop at screenshot count minus two: with 5 screenshots the
                // highest index is 3.
                slider.currentIndex = slider.currentIndex < slider.screenshots.size() - 2 ? slider.currentIndex + 1
                        : slider.screenshots.size()
                        - 2;
                slider.smoothScrollTo(slider.currentIndex * slider.itemWidth, 0);
                return true;

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

                // Backward flings stop at index 0.
                slider.currentIndex = slider.currentIndex > 0 ? slider.currentIndex - 1
                        : 0;
                slider.smoothScrollTo(slider.currentIndex * slider.itemWidth, 0);
                return true;
            }
        } catch (Exception e) {

            // A null start event or other failure is logged, and the fling is reported as
            // unhandled.
            Log.e("Fling",
                    "There was an error processing the Fling event:"
                            + e.getMessage());

        }

        return false;
    }
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int FLING_MIN_VELOCITY = 300;
}
