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
		boolean isGooglePlayled = true;
		// Check if the Google Play APK is installed:
		final int isGooglePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable
				(activity);
		
		if (isGooglePlayAvailable != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(isGooglePlayAvailable)) {
				final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isGooglePlayAvailable, activity, PLAY_SERVICES_REQUEST_CODE);
				dialog.show();
			} else {
				activity.finish();
			}
			isGooglePlayled = false;
		}
		return isGooglePlayled;
	}

	public static boolean isPackageExisted(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
