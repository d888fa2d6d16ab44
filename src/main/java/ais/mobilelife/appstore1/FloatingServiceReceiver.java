/*
 * Routes system and app broadcasts to the floating service. A configuration change repositions the
 * floating point, rotates the panel and stores the new orientation. Wi-Fi, hotspot and Bluetooth
 * state changes refresh the panel items whose action class name matches. The device-admin-removed
 * broadcast reloads the panels, and the cancel action stops AppInstaller's current task. Any
 * exception is swallowed so a failing branch does not escape the receiver.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.action.BluetoothAction;
import ais.mobilelife.appstore1.action.WifiAction;
import ais.mobilelife.appstore1.action.WifiHotspotAction;
import ais.mobilelife.appstore1.utils.AppInstaller;
import ais.mobilelife.appstore1.utils.Consts;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class FloatingServiceReceiver extends BroadcastReceiver {
    final FloatingPointService service;

    FloatingServiceReceiver(FloatingPointService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The orientation is read from the service's resources after the change and saved
            // last, so the stored value matches what the view and panel were just adjusted to.
            if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                int orientation = service.getResources().getConfiguration().orientation;
                service.adjustPositionToScreen(orientation);
                service.panelContainer.onScreenRotated(orientation);
                service.preferences.setLastestOrientation(orientation);
            }
            else if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Actions are identified by their fully qualified class name, the same string
                // AunjaiAdmin compares against an item's package name.
                service.panelContainer.updateActionStatuses(WifiAction.class.getName());
            }
            else if(action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            	// Matched by a literal action string rather than a constant.
            	service.panelContainer.updateActionStatuses(WifiHotspotAction.class.getName());
            }
            else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                service.panelContainer.updateActionStatuses(BluetoothAction.class.getName());
            }
            else if(action.equals(Consts.ACTION_DEVICE_ADMIN_REMOVED)) {
                // Sent by AunjaiAdmin.onDisabled after it has emptied the lock-screen slots, so
                // reloading shows the updated layout.
                service.panelContainer.reloadPanels();
            }
            else if(action.equals(AppInstaller.ACTION_CANCEL_DOWNLOAD)) {
                AppInstaller.getInstance().cancelCurrentTask();
            }
        }
        catch(Exception e) {}
    }
}
