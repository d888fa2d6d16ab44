/*
 * Receives the outcome of an APK download started by DownloadOnClickListener, closes its progress
 * dialog, and then either reports the failure in an alert or hands the file over for installation.
 * If the running app carries the system flag, it first tries a silent reinstall with the pm shell
 * command on a background thread. It falls back to the package installer view intent if that
 * command throws or exits non-zero. Apps without the flag go straight to the installer intent.
 */
package ais.mobilelife.appstore1;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.io.IOException;

class DownloadCompleteCallback implements FutureCallback<File> {

    /**
     * Listener that started the download. Its activity is used for the failure dialog, the package
     * lookup and starting the installer.
     */
    final DownloadOnClickListener parent;
    /**
     * Dialog shown during the download. It is dismissed first on every outcome, success or
     * failure.
     */
    final ProgressDialog progressDialog;

    DownloadCompleteCallback(DownloadOnClickListener parent,
                             ProgressDialog progressDialog) {

        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCompleted(Exception e, File result) {
        // All handling lives in the public handleDownloadResult, which takes the same two
        // arguments.
        handleDownloadResult(e, result);
    }

    public void handleDownloadResult(Exception e, File result) {
        progressDialog.dismiss();
        // A non-null exception means the download failed, and result is not read in that branch.
        // The alert's OK button does nothing beyond closing it.
        if (e != null) {
            e.printStackTrace();
            new AlertDialog.Builder(parent.activity)
                    .setTitle(R.string.ais_apps_downloaded_failed_dialog_title)
                    .setMessage(parent.activity.getString(R.string.ais_apps_downloaded_failed_message))
                    .setPositiveButton(android.R.string.ok, new NoOpDialogClickListener(this))
                    .show();
        } else {
            ApplicationInfo ai = null;
            try {
                PackageManager pm = parent.activity.getPackageManager();
                // Looks up this app's own ApplicationInfo to read its flags.
                ai = pm.getApplicationInfo(parent.activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
            // FLAG_SYSTEM marks apps installed in the system image. Only those take the pm install
            // route.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {

                // The command runs on a background thread, since its exit status is waited for.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // In the case of a privileged app, it can be silently upgraded by issuing a 'pm install'
                            // command
                            Process proc = Runtime.getRuntime().exec(new String[] {"pm", "install", "-r", result.getAbsolutePath()});
                            // The -r option reinstalls over the existing package. A non-zero exit
                            // status becomes an IOException, so it reaches the same fallback as a
                            // failed exec.
                            if (proc.waitFor() != 0)
                                throw new IOException("pm install failed");
                        } catch (Exception ex) {
                            // Try the old way anyway.
                            Uri apkUri = Uri.fromFile(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The package-archive MIME type routes the file URI to the system
                            // package installer, where the user confirms the install.
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            parent.activity.startActivity(intent);
                        }
                        return null;
                    }
                }.execute();
            } else {
                // Same installer intent as the fallback above, used directly when the app lacks
                // the system flag.
                Uri apkUri = Uri.fromFile(result);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                parent.activity.startActivity(intent);
            }
        }

    }
}
