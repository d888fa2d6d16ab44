/*
 * When the boot broadcast arrives, initializes preferences and starts FloatingPointService only if
 * both the service-enabled and auto-launch settings are on.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Make sure that preferences is ready
		PreferencesHelper.initializeInstance(context);
		
		PreferencesHelper prefsHelper = PreferencesHelper.getInstance();

		if (prefsHelper.isServiceEnable() && prefsHelper.isAutoLaunch()) {
			context.startService(new Intent(context, FloatingPointService.class));
		}
	}
}
