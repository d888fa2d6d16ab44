package ais.mobilelife.appstore1.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final OnClickRunInstallApp app;

	DismissClickListener(OnClickRunInstallApp app) {
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NoOp
	}

}
