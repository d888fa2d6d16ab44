/*
 * Its action opens the system battery-usage screen, and its status is always 0. Separately, it can
 * register a BatteryLevelReceiver that updates a TextView with the battery level, and unregister
 * it later.
 */
package ais.mobilelife.appstore1.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

public class BatteryAction implements ActionBase {
    private Context context;
    private BroadcastReceiver receiver;

    public BatteryAction(Context context){
        this.context=context;
    }

    public void showBatteryPercentage(TextView tv){
        // Each call replaces receiver, so unShowBatteryPercentage unregisters only the latest one;
        // show and unshow calls should be paired.
        receiver = new BatteryLevelReceiver(this, tv);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
        // registering.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unShowBatteryPercentage(){
        // Does nothing if showBatteryPercentage was never called.
        if(receiver!=null) {
            context.unregisterReceiver(receiver);
        }
    }

    public void showBatteryUsageInSettings(){
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // FLAG_ACTIVITY_NEW_TASK allows starting the screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void doAction() {
        showBatteryUsageInSettings();
    }

    @Override
    public int getActionStatus() {
        return 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return true;
    }
}
