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
        ProgressDialog dialgoProgressDialog = new ProgressDialog(activity);
        dialgoProgressDialog.setTitle(R.string.ais_apps_downloaded_dialog_title);
        dialgoProgressDialog.setMessage(activity.getString(R.string.ais_apps_downloaded_message));
        dialgoProgressDialog.setIndeterminate(false);
        dialgoProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialgoProgressDialog.setCancelable(false);
        dialgoProgressDialog.show();

        Ion.with(activity)
                .load(url)
                .progressDialog(dialgoProgressDialog)
                .write(new File(
                        Environment.getExternalStorageDirectory().getPath() + "/aisapps/ais_apps.apk"))
                .setCallback(new DownloadCompleteCallback(this, dialgoProgressDialog));
    }
}
