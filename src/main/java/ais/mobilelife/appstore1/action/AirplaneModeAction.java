/*
 * Does not switch airplane mode itself. doAction opens the system airplane-mode settings screen,
 * the status reads the current setting as 1 or 0, and the panel collapses after use.
 */
package ais.mobilelife.appstore1.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AirplaneModeAction implements ActionBase {

    Context context;

    public AirplaneModeAction(Context context) {
        super();
        this.context = context;
    }

    public void openAirplaneSettings(){
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The screen opens only if some activity resolves the intent; otherwise the tap does
        // nothing instead of throwing ActivityNotFoundException.
        if(intent.resolveActivity(context.getPackageManager())!=null){
            context.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isAirplaneModeOn() {
        boolean flag = true;

        // From API 17 the value lives in Settings.Global, and before that in Settings.System; a
        // missing value defaults to 0 and reads as off.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            flag = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        else {
            flag = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        return flag;
    }

    @Override
    public void doAction() {
        openAirplaneSettings();
    }

    @Override
    public int getActionStatus() {
        return isAirplaneModeOn()?1:0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return true;
    }
}
