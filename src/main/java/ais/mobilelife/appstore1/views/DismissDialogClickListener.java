/*
 * Dialog button handler whose click takes no action of its own.
 */
package ais.mobilelife.appstore1.views;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final FloatingPanelView panelView;

    DismissDialogClickListener(FloatingPanelView panelView){
        this.panelView = panelView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
