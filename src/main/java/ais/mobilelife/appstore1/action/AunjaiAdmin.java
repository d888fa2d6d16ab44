/*
 * Device-admin receiver. When admin rights are revoked, every saved floating item whose package
 * name equals LockScreenAction's class name is replaced with an empty FloatingItemInfo. The layout
 * is then saved, and a "DEVICE_ADMIN_REMOVED" broadcast makes FloatingServiceReceiver reload the
 * panels.
 */
package ais.mobilelife.appstore1.action;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class AunjaiAdmin extends DeviceAdminReceiver {
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Text shown to the user when they ask to disable the admin.
        return context.getString(R.string.lock_screen_device_admin_message);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        FloatingItemInfo[][] items = preferences.getFloatingItemsInfo();

        // Walks a fixed 2 by 6 grid, so getFloatingItemsInfo must return at least that shape;
        // slots with a null package name are skipped.
        for(int i=0;i<Consts.FLOATING_PANEL_NUMBER;i++) {
            for(int j=0;j<Consts.FLOATING_POINT_NUMBER;j++) {
                if(items[i][j].getPackageName()!=null){
                    if(items[i][j].getPackageName().equals(LockScreenAction.class.getName())){
                        items[i][j] = new FloatingItemInfo();
                    }
                }
            }
        }
        preferences.saveFloatingItemsInfo();

        Intent i = new Intent();
        i.setAction(Consts.ACTION_DEVICE_ADMIN_REMOVED);
        context.sendBroadcast(i);
    }
}
