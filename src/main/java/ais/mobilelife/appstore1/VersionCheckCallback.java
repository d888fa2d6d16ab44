/*
 * Receives the result of a latest-version lookup and compares its version code with the installed
 * one. Only when the remote code is strictly higher does it ask the activity for a confirm dialog
 * with the download URL.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.models.AppVersion;

import android.content.pm.PackageInfo;

import com.koushikdutta.async.future.FutureCallback;

class VersionCheckCallback implements FutureCallback<AppVersion> {

    final AISAppsActivity activity;

    VersionCheckCallback(AISAppsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, AppVersion appVersion) {
        checkVersion(e, appVersion);
    }

    public void checkVersion(Exception e, AppVersion appVersion) {
        if (appVersion != null) {

            try {
                PackageInfo pInfo = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0);
                int installedVersionCode = pInfo.versionCode;
                int latestVersionCode = appVersion.getVersionCode();
                // Equal codes count as up to date. For example, latest 12 against installed 12
                // shows nothing.
                if (latestVersionCode > installedVersionCode) { // Something new!
                    activity.showConfirmDialog(appVersion.getDownloadUrl());
                }
            } catch (Exception ex) {
                // Exceptions from the package lookup or the comparison are printed, and no dialog
                // is shown.
                ex.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }
}
