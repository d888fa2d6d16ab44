/*
 * Handles a tap on a store list item in one of three ways. An installed app is launched, a Play
 * Store item opens its download URL in a view intent, and any other item goes through an install
 * check. The check passes if this app is a system app or the Unknown sources setting is on. If it
 * fails, a dialog leads to SecuritySettingsClickListener; if it passes, a confirm dialog hands the
 * item to DownloadClickListener, and each dialog listener receives this instance.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.AisGamesFragment;
import ais.mobilelife.appstore1.models.AisAppListItem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.koushikdutta.ion.future.ResponseFuture;

import java.io.File;

public class OnClickRunInstallApp implements View.OnClickListener {

	 private AisAppListItem appItem;
	 Context context;
	 AisAppsFragment aisAppsFragment = new AisAppsFragment();
	 AisGamesFragment aisGamesFragment = new AisGamesFragment();
	ProgressDialog progressDialog;
	ResponseFuture<File> downloadFuture;

	public OnClickRunInstallApp(Context context,AisAppListItem appItem){
		this.context = context;
		this.appItem = appItem;
	}

	@Override
	public void onClick(View view) {

		// The installed check runs first, so an installed app is launched even if the item is also
		// marked as in the Play Store.
		if (appItem.isPackageExisted()) {
			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(appItem.getPackageName());
			// A package with no launcher activity gives a null intent, and the tap then does
			// nothing.
			if (launchIntent != null)
				context.startActivity(launchIntent);
		} else if(appItem.isInPlayStore()){
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appItem.getDownloadUrl())));
		}else {
			final PackageManager pm = context.getPackageManager();
			pm.getInstalledPackages(0);

			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException ignored) {
				ignored.printStackTrace();
			}
			// This is the system flag of this app itself, taken from context.getPackageName(), not
			// of the item; it is passed on to DownloadClickListener.
			boolean isSystemApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

			// Stays false when the setting is not found, which leads to the enable-settings dialog
			// unless this is a system app.
			boolean isAllowInstallingApps = false;
			try {
				isAllowInstallingApps = Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			if (!isSystemApp && !isAllowInstallingApps) {
				// The dialog is not cancellable, so the user must choose OK, which goes to
				// SecuritySettingsClickListener, or Cancel.
				new AlertDialog.Builder(context).setTitle("Enable settings")
				.setCancelable(false)
				.setMessage(
						"Example Store requires \"Unknown sources\" to be enabled for installing application. " +
						"Please enable it to continue and try to install this application from the list again.")
						.setPositiveButton(android.R.string.ok, new SecuritySettingsClickListener(this))
						.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).show();
			} else {
				new AlertDialog.Builder(context).setTitle(R.string.msg_confirm_download)
						.setMessage(context.getString(R.string.hint_ask_install_app) + "\n\"" + appItem.getAppName() + "\"?")
						.setPositiveButton(android.R.string.ok, new DownloadClickListener(this, appItem, isSystemApp))
						.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).show();
			}
		}
	}
}
