/*
 * Defers updating one item's action status so it can run later. run passes the item and its
 * package name to the panel's updateActionItem.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.models.FloatingItemInfo;

import android.view.View;

class PanelItemLoadRunnable implements Runnable {

    final FloatingPanelView panelView;
    final View itemView;
    final FloatingItemInfo itemInfo;

    PanelItemLoadRunnable(FloatingPanelView panelView, View item, FloatingItemInfo itemInfo){
        this.panelView = panelView;
        this.itemView = item;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run() {

        // itemView must be a FloatingItemView, or this cast throws.
        panelView.updateActionItem((FloatingItemView) itemView, itemInfo.getPackageName());
    }


}
