package ais.mobilelife.appstore1.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the measured width of the touched screenshot image as the slider's item width. Returning
 * false lets the touch go on to normal handling.
 */
class SliderWidthTouchListener implements View.OnTouchListener {

    final ScreenShotSlider slider;

    SliderWidthTouchListener(ScreenShotSlider slider){
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        slider.itemWidth = v.getMeasuredWidth();

        return false;
    }
}
