/*
 * Installs a downloaded APK off the main thread and then moves the download queue along. If the
 * running app is a system app, it tries pm install first and falls back to the system installer
 * intent. Otherwise it opens the installer directly. It then removes the file name from the shared
 * queue. Back on the main thread it clears the download notification and starts the next download.
 */
package ais.mobilelife.appstore1.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

class InstallApkTask extends AsyncTask<String, String, Void> {

	final AppInstaller installer;

	InstallApkTask(AppInstaller installer) {
		this.installer = installer;
	}

	@Override
	protected Void doInBackground(String... params) {
		// The single parameter is the full path of the APK on disk.
		String apkFileName = params[0];
		PackageManager pm = installer.context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(installer.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// FLAG_SYSTEM marks an app that is part of the system image, the only case where the
		// package-manager command is attempted.
		boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		if (isSystemApp) {
			try {
				// The path is passed as one argument, and a command that ends in failure falls back
				// to the installer as one that cannot start does.
				if (Runtime.getRuntime().exec(new String[] {"pm", "install", "-r", apkFileName}).waitFor() != 0)
					throw new IOException("pm install failed");
			} catch (Exception e) {
				Uri androidUri = Uri.parse("file://" + apkFileName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(androidUri, "application/vnd.android.package-archive");
				// NEW_TASK lets the installer start from the installer's context, which is not
				// required to be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installer.context.startActivity(intent);
			}
		} else {
			Uri androidUri = Uri.parse("file://" + apkFileName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(androidUri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installer.context.startActivity(intent);
		}

		// The queue is keyed by bare file name, so /sdcard/aisapps/Chess.apk is removed as
		// Chess.apk.
		String fileName = apkFileName.substring(apkFileName.lastIndexOf("/") + 1);
		AppInstaller.downloadQueue.remove(fileName);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		installer.notificationManager.cancel(AppInstaller.notificationId);
		installer.startNextDownload();
	}

}
