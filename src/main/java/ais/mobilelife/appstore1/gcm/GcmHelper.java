package ais.mobilelife.appstore1.gcm;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmHelper {

    private static final String TAG = "GCM";

    public static final String EXTRA_MESSAGE = "message";

    Context context;
    GoogleCloudMessaging gcm;
    String registrationId;

    final String senderId;

    public GcmHelper(Context context) {
        this.context = context;
        senderId = context.getString(R.string.project_number);
    }

    public String getRegistrationId() {
        String registrationId = PreferencesHelper.getInstance().getGcmRegistrationId();

        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
        }
        else
        {
            if (PreferencesHelper.getInstance().getGcmAppVersion() != getAppVersion(context)) {
                Log.i(TAG, "App version changed.");
                registrationId = "";
            }
        }

        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * preferences.
     */
    public void registerInBackground() {
        new RegistrationTask(this).execute(null, null, null);
    }

    public void sendRegistrationIdToBackend(String registrationId) {
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * preferences.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    final void storeRegistrationId(Context context, String regId) {
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);

        PreferencesHelper pref = PreferencesHelper.getInstance();
        pref.setGcmRegistrationId(regId);
        pref.setGcmAppVersion(appVersion);
    }
}
