/*
 * After the floating view's first layout, computes the largest x and y it may be placed at while
 * staying fully on screen, then unregisters itself so this runs once.
 */
package ais.mobilelife.appstore1;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FloatingPointService service;

    LayoutBoundsListener(FloatingPointService service) {
        this.service=service;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // removeGlobalOnLayoutListener is the name before API 16; removeOnGlobalLayoutListener
        // exists only from API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            service.floatingPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            service.floatingPointView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Example: screenWidth 1080 and a view 120 wide give maxX 960; maxY also subtracts the
        // status bar height. DragTouchListener clamps to these.
        service.maxX = service.screenWidth-service.floatingPointView.getWidth();
        service.maxY = service.screenHeight-service.floatingPointView.getHeight()-service.statusBarHeight;
    }
}
