/*
 * Steps the system screen-off timeout through a fixed cycle and reports the current step as an
 * index from 0 to 7. setScreenTimeoutToNextLevel and getActionStatus read the same setting with
 * the same fallback and test the same list of values, so both must change together when a level is
 * added.
 */
package ais.mobilelife.appstore1.action;

import android.content.ContentResolver;
import android.content.Context;

public class ScreenTimeoutAction implements ActionBase {
    private Context context;

    public ScreenTimeoutAction(Context context) {
        this.context = context;
    }

    /**
     * Fallback in milliseconds, the unit of SCREEN_OFF_TIMEOUT, used when the setting is absent;
     * it maps to status 3 and steps next to 300000.
     */
    private static final int DEFAULT_TIMEOUT = 120000;

    public int getScreenTimeout() {
        final ContentResolver resolver = context.getContentResolver();
        return android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_TIMEOUT);
    }


    public void setScreenTimeoutToNextLevel() {

        final ContentResolver resolver = context.getContentResolver();
        int time = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_TIMEOUT);
        // The cycle runs 15000, 30000, 60000, 120000, 300000, 600000, 1800000, -1, then back to
        // 15000. A value outside the list, such as 45000, becomes -1.
        int newTime = -1;

        if (time == 15000) {
            newTime = 30000;
        } else if (time == 30000) {
            newTime = 60000;
        } else if (time == 60000) {
            newTime = 120000;
        } else if (time == 120000) {
            newTime = 300000;
        } else if (time == 300000) {
            newTime = 600000;
        } else if (time == 600000) {
            newTime = 1800000;
        } else if (time == 1800000) {
            newTime = -1;
        } else if (time == -1) {
            newTime = 15000;
        } else {
            newTime = -1;
        }
        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT, newTime);
    }


    @Override
    public void doAction() {
        setScreenTimeoutToNextLevel();

    }

    @Override
    public int getActionStatus() {
        int result = 0;
        final ContentResolver resolver = context.getContentResolver();
        int time = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_TIMEOUT);

        if (time == 15000) {
            result = 0;
        } else if (time == 30000) {
            result = 1;
        } else if (time == 60000) {
            result = 2;
        } else if (time == 120000) {
            result = 3;
        } else if (time == 300000) {
            result = 4;
        } else if (time == 600000) {
            result = 5;
        } else if (time == 1800000) {
            result = 6;
        } else if (time == -1) {
            result = 7;
        } else {
            // An unknown value reports 0, the same index as 15000, but the next press moves it to
            // -1 rather than to 30000.
            result = 0;
        }


        return result;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
