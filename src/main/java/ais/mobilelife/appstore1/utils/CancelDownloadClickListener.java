/*
 * Handles the cancel button of the download progress dialog by cancelling the running download, if
 * one exists, and closing the dialog.
 */
package ais.mobilelife.appstore1.utils;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {

	final DownloadClickListener parent;

	CancelDownloadClickListener(DownloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The future is only set once a download has started, so the check skips cancelling when
		// none exists.
		if (parent.owner.downloadFuture != null) {
			parent.owner.downloadFuture.cancel();
		}
		parent.owner.progressDialog.dismiss();
	}
}// Button cancel
