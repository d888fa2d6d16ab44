/*
 * Posted by GestureHandler.onSingleTapUp; when it runs after the delay, it hides the floating
 * point view with GONE, reaching the service through the handler's field.
 */
package ais.mobilelife.appstore1;

import android.view.View;

class HideFloatingViewRunnable implements Runnable {
    final GestureHandler gestureHandler;

    HideFloatingViewRunnable(GestureHandler gestureHandler){
        this.gestureHandler=gestureHandler;
    }

    @Override
    public void run() {
        gestureHandler.service.floatingPointView.setVisibility(View.GONE);
    }
}
