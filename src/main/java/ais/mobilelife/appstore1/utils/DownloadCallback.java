/*
 * Receives the outcome of an APK download and decides what happens next. It first closes the
 * progress dialog. On an error it shows an alert, unless the user cancelled. On success it either
 * tries a package-manager install in the background or hands the file to the system installer. A
 * successful background install reloads whichever of the app and game list fragments exist, so
 * they show the new package.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.util.concurrent.CancellationException;

class DownloadCallback implements FutureCallback<File> {

	final DownloadClickListener parent;

	DownloadCallback(DownloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCompleted(Exception e, File file) {
		// The library callback forwards here, so the same handling can also be invoked directly
		// with an error or a file.
		onDownloadComplete(e, file);
	}

	public void onDownloadComplete(Exception e, File file) {
		parent.owner.progressDialog.dismiss();
		if (e != null) {
			// The cancel button cancels the future, which reports a CancellationException, so a
			// user cancel closes the dialog without showing the failure alert.
			if (!(e instanceof CancellationException)) {
				new AlertDialog.Builder(parent.owner.context)
						.setTitle(R.string.downloading_not_complete_title)
						.setMessage(R.string.downloading_not_complete_content)
						.setPositiveButton(android.R.string.ok, new OkClickListener(this))
						.show();
			}
		} else {
			if (parent.installAfterDownload) {
				// pm install runs on a background thread, so the screen does not wait for it. The
				// path is passed as one argument.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							// waitFor blocks until the command exits; only an exit code of 0
							// counts as installed.
							return Runtime.getRuntime().exec(new String[] {"pm", "install", "-r", file.getAbsolutePath()}).waitFor() == 0;
						} catch (Exception error) {
							error.printStackTrace();
							return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean installed) {
						if (installed) {
							// Either fragment may be null, so each one is refreshed only when it
							// is present.
							if (parent.owner.aisAppsFragment != null) {
								parent.owner.aisAppsFragment.loadData();
							}
							if (parent.owner.aisGamesFragment != null) {
								parent.owner.aisGamesFragment.loadData();
							}
						} else {
							// A command that fails or cannot start leaves the APK to the installer.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							parent.owner.context.startActivity(intent);
						}
					}
				}.execute();
			} else {
				Uri androidUri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(androidUri, "application/vnd.android.package-archive");
				parent.owner.context.startActivity(intent);
			}
		}
	}

}
