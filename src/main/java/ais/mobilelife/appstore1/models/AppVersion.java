/*
 * The answer of app_version_url, parsed by Ion with Gson: the newest versionCode and the URL of
 * its APK.
 */
package ais.mobilelife.appstore1.models;

public class AppVersion {

    private int versionCode;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
