/*
 * Runs once after the panel image is laid out and hides it with a zero-duration, zero-scale
 * animation around its center. fill-after keeps it hidden until another animation replaces it.
 */
package ais.mobilelife.appstore1.views;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;

class CollapseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatingPanelView panelView;

    CollapseLayoutListener(FloatingPanelView panelView){
        this.panelView = panelView;
    }
    @Override
    public void onGlobalLayout() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            panelView.panelImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            panelView.panelImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        ScaleAnimation animation = new ScaleAnimation(0f, 0f, 0f, 0f, panelView.panelImage.getWidth() / 2, panelView.panelImage.getHeight() / 2);
        animation.setDuration(0);
        animation.setFillAfter(true);
        panelView.panelImage.startAnimation(animation);

    }
}
