/*
 * Dialog button handler that does nothing, so the button only closes its dialog. The stored
 * callback is never read.
 */
package ais.mobilelife.appstore1;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final DownloadCompleteCallback parent;

    NoOpDialogClickListener(DownloadCompleteCallback parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // nothing to do
    }
}
