/*
 * Runnable that hides the service's rootLayout with GONE, which also takes it out of layout.
 */
package ais.mobilelife.appstore1;

import android.view.View;

class HideViewRunnable implements Runnable {
    final FloatingPointService service;

    HideViewRunnable(FloatingPointService service){
        this.service=service;
    }

    @Override
    public void run() {
        service.rootLayout.setVisibility(View.GONE);
    }
}
