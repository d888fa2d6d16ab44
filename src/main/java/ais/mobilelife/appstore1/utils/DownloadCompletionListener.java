/*
 * Reacts to the end of one Ion file download started by AppInstaller. On success it switches the
 * shared notification to an installing state and hands the file's path to InstallApkTask. On a
 * failure that is not a cancellation it marks the notification as incomplete, removes an entry
 * from AppInstaller's download queue and starts the next download. Every update is posted under
 * the static notificationId, so it replaces the one notification, and itemParts[0] supplies the
 * item name in the titles.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.util.concurrent.CancellationException;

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
		// A non-null file counts as success whatever e holds; a null file with a
		// CancellationException leads to nothing here.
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
		} else if (!(e instanceof CancellationException)) {
			// A failed download says so in its notification and leaves the queue, so the next one
			// starts; a cancelled one has already left it in cancelCurrentTask.
			installer.notificationBuilder
					.setContentTitle(installer.context.getString(R.string.downloading_not_complete_title) +
							" \"" + itemParts[0] + "\"")
					.setContentText(installer.context.getString(R.string.downloading_not_complete_content))
					.setProgress(0, 0, false)
					.setOngoing(false)
					.setContentIntent(null);
			installer.notificationManager.notify(AppInstaller.notificationId, installer.notificationBuilder.build());
			// Removes the first key in the key set's iteration order, which this code treats as
			// the download that just ended.
			AppInstaller.downloadQueue.remove(AppInstaller.downloadQueue.keySet().toArray()[0]);
			installer.startNextDownload();
		}
	}
}
