/*
 * Starts an APK download when a dialog button is pressed. It builds a horizontal progress dialog
 * with a cancel button and points an Ion request at the item's URL, writing into an aisapps folder
 * on external storage. It stores the future on the owner so the cancel listener can reach it, and
 * attaches the completion callback.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.AisAppListItem;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.koushikdutta.ion.Ion;

import java.io.File;

class DownloadClickListener implements DialogInterface.OnClickListener {

	final OnClickRunInstallApp owner;
	final AisAppListItem item;
	final boolean installAfterDownload;

	DownloadClickListener(OnClickRunInstallApp owner, AisAppListItem item, boolean installAfterDownload) {
		this.owner = owner;
		this.item = item;
		this.installAfterDownload = installAfterDownload;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setTitle(R.string.downloading_title);
		owner.progressDialog.setMessage(owner.context.getString(R.string.downloading_content));
		owner.progressDialog.setIndeterminate(false);
		owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back presses and outside taps do not close it, so the cancel button is the only way to
		// stop the download.
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.context.getString(R.string.cancel),
		                               new CancelDownloadClickListener(this));
		owner.downloadFuture = Ion.with(owner.context)
				.load(item.getDownloadUrl())
				.progressDialog(owner.progressDialog)
				.write(new File(Environment.getExternalStorageDirectory().getPath() + "/aisapps/" +
						(item.getAppName() + ".apk")));

		// The future is stored on the owner before the callback is attached, so both the cancel
		// listener and the callback work through the same owner state.
		owner.downloadFuture.setCallback(new DownloadCallback(this));
		owner.progressDialog.show();
	}
}
