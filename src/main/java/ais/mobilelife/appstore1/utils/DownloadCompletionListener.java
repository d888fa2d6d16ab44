package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

class DownloadCompletionListener implements FutureCallback<File> {
	final AppInstaller installer;
	final String[] itemParts;

	DownloadCompletionListener(AppInstaller installer, String[] itemParts) {
		this.installer = installer;
		this.itemParts = itemParts;
	}

	@Override
	public void onCompleted(Exception e, File file) {
		onDownloadFinished(e, file);
	}

	public void onDownloadFinished(Exception e, File file) {
		if (file != null) {
			installer.notificationBuilder
					.setContentTitle(installer.context.getString(R.string.notification_download_completed) +
							"\"" + itemParts[0] + "\"")
					.setContentText(installer.context.getString(R.string.install_progress))
					.setProgress(0, 0, true)
					.setSmallIcon(R.drawable.ic_launcher)
					.setOngoing(true)
					.setAutoCancel(true);
			installer.notificationManager.notify(AppInstaller.notificationId, installer.notificationBuilder.build());

			new InstallApkTask(installer).execute(file.getAbsolutePath());
		}
	}
}
