/*
 * Counts animation ends in the panel's shared atomic counter and acts on every end once the count
 * reaches six. For a collapsed panel it hides all items and moves the center item back to its
 * origin. For an open panel it tells the panel's listener that the panel opened.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.utils.Consts;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationEndListener implements Animation.AnimationListener {

    final FloatingPanelView panelView;

    PanelAnimationEndListener(FloatingPanelView panelView){
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        int count = panelView.animationCount.incrementAndGet();

        if (count >= Consts.FLOATING_POINT_NUMBER) {
            if (panelView.collapsed) {
                if (panelView.itemViews.size() > 0) {
                    for (FloatingItemView item : panelView.itemViews) {
                        item.setVisibility(View.GONE);
                    }
                }

                panelView.centerItem.moveToOrigin();
            } else {
                if (panelView.listener != null) {
                    panelView.listener.onFloatingPanelStateChange(panelView, true, null);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
