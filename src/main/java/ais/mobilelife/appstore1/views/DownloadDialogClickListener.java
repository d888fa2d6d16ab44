/*
 * Handles a click in the download dialog for one item. If the download URL contains the Play Store
 * host, it opens the URL with ACTION_VIEW and collapses the panels.
 * Otherwise it adds the item's name and URL to AppInstaller's download queue.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.AppInstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    final FloatingPanelView panelView;
    final FloatingItemInfo itemInfo;

    DownloadDialogClickListener(FloatingPanelView panelView, FloatingItemInfo itemInfo){

        this.panelView = panelView;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        String downloadUrl = itemInfo.getDownloadUrl();

        if (downloadUrl.contains(panelView.service.getString(R.string.play_store_host))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context
            // such as the service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            panelView.service.startActivity(intent);
            panelView.service.getPanelContainer().collapse();
        } else {
            AppInstaller.getInstance().addToDownloadQueue(itemInfo.getName(), downloadUrl);
        }
    }
}
