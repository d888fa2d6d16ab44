/*
 * A broadcast receiver that writes the battery level from each received intent into a TextView as
 * a percentage string.
 */
package ais.mobilelife.appstore1.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

    class BatteryLevelReceiver extends BroadcastReceiver {
        final  BatteryAction batteryAction;
        final TextView levelView;

        BatteryLevelReceiver(BatteryAction batteryAction, TextView levelView) {
            this.batteryAction = batteryAction;
            this.levelView = levelView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_LEVEL shows as 0, and a level of 57 is shown as "57%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            levelView.setText(String.valueOf(level) + "%");
        }
    }
