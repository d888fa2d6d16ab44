/*
 * Implements the ActionBase contract for location: doAction opens the system location-source
 * settings screen, and getActionStatus reports 1 when location is on and 0 when it is off. The
 * check is the static isLocationEnabled, which callers can also use without an instance.
 * isNeedCollapsePanel returns true.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class GPSAction implements ActionBase {

    Context context;

    public GPSAction(Context context) {
        this.context = context;
    }

    // * ***
    // * *** GPS Settings
    // * ***
    public void openGPSSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The launch is skipped when no activity handles the intent, so no
        // ActivityNotFoundException is thrown; in that case nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }

    }

    // * ***
    // * *** Check GPS Status
    // * ***

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // If LOCATION_MODE is missing, locationMode keeps its starting value of 0, which
            // equals LOCATION_MODE_OFF, so the method returns false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // On older releases, a null or empty allowed-providers string means no location
            // provider is on.
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    @Override
    public void doAction() {
        openGPSSettings();
    }

    @Override
    public int getActionStatus() {

        return (isLocationEnabled(context)) ? 1 : 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return true;
    }


}
