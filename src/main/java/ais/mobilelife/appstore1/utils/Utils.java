/*
 * Two static checks: whether Google Play services can be used on the device, and whether a given
 * package is installed.
 */
package ais.mobilelife.appstore1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {

	private static final int PLAY_SERVICES_REQUEST_CODE = 9000;

	public static boolean checkGooglePlayServiceVersion(Activity activity) {
		boolean available = true;
		// Check if the Google Play APK is installed:
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable
				(activity);
		
		// Any result other than SUCCESS returns false; a recoverable one shows the library's error
		// dialog tied to request code 9000, and any other one finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_REQUEST_CODE);
				dialog.show();
			} else {
				activity.finish();
			}
			available = false;
		}
		return available;
	}

	public static boolean isPackageExisted(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that becomes false; GET_META_DATA only adds to what is fetched.
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
