/*
 * Runs once after the center item is laid out. It turns the target center point into top-left
 * coordinates by subtracting half the item's size. Example: target (300, 500) with a 100x80 item
 * gives (250, 460).
 */
package ais.mobilelife.appstore1.views;

import android.os.Build;
import android.view.ViewTreeObserver;

class TargetPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatingPanelView panelView;
    final int targetX;
    final int targetY;

    TargetPositionLayoutListener(FloatingPanelView panelView, int endX, int endY){
        this.panelView = panelView;
        targetX = endX;
        targetY = endY;
    }

    @Override
    public void onGlobalLayout() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            panelView.centerItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            panelView.centerItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int x = (int) (targetX - (panelView.centerItem.getWidth() * 0.5));
        int y = (int) (targetY - (panelView.centerItem.getHeight() * 0.5));

        panelView.centerItem.setTargetX(x);
        panelView.centerItem.setTargetY(y);
    }
}
