/*
 * A dialog button listener that opens the system security settings screen, using the context held
 * by the owning install helper.
 */
package ais.mobilelife.appstore1.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SecuritySettingsClickListener implements DialogInterface.OnClickListener {

	final OnClickRunInstallApp app;

	SecuritySettingsClickListener(OnClickRunInstallApp app) {
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
	}
}
