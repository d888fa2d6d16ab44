/*
 * Listener for the OK button of the failed-download alert; it does nothing beyond letting the
 * alert close.
 */
package ais.mobilelife.appstore1.utils;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

	final DownloadCallback parent;

	OkClickListener(DownloadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NoOp
	}

}
