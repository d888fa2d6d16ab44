/*
 * Turns Ion download progress into percent updates on AppInstaller's shared notification and posts
 * it again under the same id on each callback.
 */
package ais.mobilelife.appstore1.utils;

import com.koushikdutta.ion.ProgressCallback;

class NotificationProgressListener implements ProgressCallback {
	final AppInstaller installer;

	NotificationProgressListener(AppInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void onProgress(long downloaded, long total) {
		// For 512 of 2048 bytes this gives 25.0, shown as 25 out of 100; the int cast truncates,
		// so 99.9 shows as 99.
		double progress = (double) downloaded / total * 100.0;
		installer.notificationBuilder.setProgress(100, (int) progress, false);
		installer.notificationManager.notify(AppInstaller.notificationId, installer.notificationBuilder.build());
	}
}
