/*
 * Dialog button handler that downloads the APK at url with Ion into a fixed file on external
 * storage. Ion updates a horizontal, non-cancelable progress dialog as bytes arrive.
 * DownloadCompleteCallback takes over, with that dialog, when the write finishes or fails.
 */
package ais.mobilelife.appstore1;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.koushikdutta.ion.Ion;

import java.io.File;

class DownloadOnClickListener implements DialogInterface.OnClickListener {

    final AISAppsActivity activity;
    final String url;

    DownloadOnClickListener(AISAppsActivity theActivity, String theUrl) {

        activity = theActivity;
        url = theUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Show download progress dialog.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.ais_apps_downloaded_dialog_title);
        progressDialog.setMessage(activity.getString(R.string.ais_apps_downloaded_message));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until the completion callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Every download targets the same path, aisapps/ais_apps.apk under the external storage
        // root.
        Ion.with(activity)
                .load(url)
                .progressDialog(progressDialog)
                .write(new File(
                        Environment.getExternalStorageDirectory().getPath() + "/aisapps/ais_apps.apk"))
                .setCallback(new DownloadCompleteCallback(this, progressDialog));
    }
}
