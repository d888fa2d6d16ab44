package ais.mobilelife.appstore1.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes each touch to the slider's gesture detector first, and consumes it if a fling was
 * handled. On release or cancel it snaps to the nearest image: itemWidth 400 and scrollX 650 give
 * (650+200)/400 = 2, so it scrolls to 800. Any exception, such as dividing by a still-zero
 * itemWidth, is swallowed and the method returns false.
 */
class SliderSnapTouchListener implements View.OnTouchListener {

    final ScreenShotSlider slider;

    SliderSnapTouchListener(ScreenShotSlider slider){
        this.slider = slider;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        try {
            if (slider.gestureDetector.onTouchEvent(motionEvent)) {
                return true;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                int scrollX = slider.getScrollX();
                int width = slider.itemWidth;
                slider.currentIndex = (scrollX + (width / 2)) / width;
                int scrollToX = width * slider.currentIndex;
                slider.smoothScrollTo(scrollToX, 0);

                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }
}
