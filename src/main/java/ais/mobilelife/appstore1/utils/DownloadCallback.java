package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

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
		onDownloadComplete(e, file);
	}

	public void onDownloadComplete(Exception e, File file) {
		parent.owner.progressDialog.dismiss();
		if (e != null) {
			if (!(e instanceof CancellationException)) {
				new AlertDialog.Builder(parent.owner.context)
						.setTitle(R.string.downloading_not_complete_title)
						.setMessage(R.string.downloading_not_complete_content)
						.setPositiveButton(android.R.string.ok, new OkClickListener(this))
						.show();
			}
		} else {
			if (parent.installAfterDownload) {
				try {
					Runtime.getRuntime().exec("pm install -r " + file.getAbsolutePath()).waitFor();
					if (parent.owner.aisAppsFragment != null) {
						parent.owner.aisAppsFragment.loadData();
					}
					if (parent.owner.aisGamesFragment != null) {
						parent.owner.aisGamesFragment.loadData();
					}
				} catch (Exception error) {
					error.printStackTrace();
				}
			} else {
				Uri androidUri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(androidUri, "application/vnd.android.package-archive");
				parent.owner.context.startActivity(intent);
			}
		}
	}

}
