/*
 * Runs when the panel's first animation stage ends. A collapsed panel just reports its state.
 * Otherwise it shows each item and moves it to its target, then plays expandAnimation on both the
 * shadow and panel images. expandAnimation must already be built by a layout listener.
 */
package ais.mobilelife.appstore1.views;

import android.view.View;
import android.view.animation.Animation;

class PanelExpandAnimationListener implements Animation.AnimationListener {

    final FloatingPanelView panelView;

    PanelExpandAnimationListener(FloatingPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (panelView.collapsed) {

            panelView.notifyStateChange();
        } else {
            if (panelView.itemViews.size() > 0) {
                for (FloatingItemView item : panelView.itemViews) {
                    item.setVisibility(View.VISIBLE);
                    item.moveToTarget();
                }
            }

            panelView.shadowImage.startAnimation(panelView.expandAnimation);
            panelView.panelImage.startAnimation(panelView.expandAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
