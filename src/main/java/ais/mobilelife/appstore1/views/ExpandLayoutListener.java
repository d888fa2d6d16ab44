/*
 * Runs once after the shadow image is laid out, when its size is known. It hides the shadow with a
 * zero-scale animation kept by fill-after. It then builds the panel's 150 ms collapse and expand
 * scale animations, which PanelExpandAnimationListener and others start later.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.utils.Consts;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;

class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatingPanelView panelView;

    ExpandLayoutListener(FloatingPanelView panelView){
        this.panelView = panelView;
    }

    @Override
    public void onGlobalLayout() {

        // Removes itself on the first call so the setup runs once; below API 16 only the older
        // method name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            panelView.shadowImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            panelView.shadowImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // getWidth and getHeight are 0 before layout, which is why the pivots are computed here
        // and not earlier.
        ScaleAnimation animation = new ScaleAnimation(0f, 0f, 0f, 0f, panelView.shadowImage.getWidth() / 2, panelView.shadowImage.getHeight() / 2);
        animation.setDuration(0);

        animation.setFillAfter(true);
        panelView.shadowImage.startAnimation(animation);


        panelView.collapseAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, panelView.shadowImage.getWidth() / 2, panelView.shadowImage.getHeight() / 2);
        panelView.collapseAnimation.setDuration(Consts.EXPAND_COLLAPSE_DURATION);

        panelView.collapseAnimation.setFillAfter(true);

        panelView.expandAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, panelView.shadowImage.getWidth() / 2, panelView.shadowImage.getHeight() / 2);
        panelView.expandAnimation.setDuration(Consts.EXPAND_COLLAPSE_DURATION);

        panelView.expandAnimation.setFillAfter(true);
    }
}
