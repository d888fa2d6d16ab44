/*
 * A dialog button listener that does nothing, so pressing its button only closes the dialog.
 */
package ais.mobilelife.appstore1.utils;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final OnClickRunInstallApp app;

	NoOpClickListener(OnClickRunInstallApp app) {
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NoOp
	}
}
