/*
 * Flips the system auto-rotate setting between 1 and 0 and reports its current value as the
 * status; the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.provider.Settings;

public class RotationAction implements ActionBase {

    Context context;

    public RotationAction(Context context) {
        this.context = context;
    }


    /**
     * A void method named like the class and called by doAction. Only a stored 1 counts as on; a
     * missing setting reads as 0, so it is switched to 1.
     */
    public void toggleRotation() {
        if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        } else
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    @Override
    public void doAction() {
        toggleRotation();
    }

    @Override
    public int getActionStatus() {
        return android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
