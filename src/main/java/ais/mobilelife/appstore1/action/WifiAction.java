/*
 * Toggles Wi-Fi through WifiManager and reports 1 when it is enabled and 0 otherwise; the panel
 * stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiAction implements ActionBase {

    Context context;
    WifiManager wifiManager;

    public WifiAction(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void OpenWifiAction() {

        // Writes the opposite of the state just read. The setWifiEnabled result is not checked, so
        // a refused change goes unnoticed.
        if (wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(false);

        else
            wifiManager.setWifiEnabled(true);
    }

    @Override
    public void doAction() {
        OpenWifiAction();
    }

    @Override
    public int getActionStatus() {
        return (wifiManager.isWifiEnabled()) ? 1 : 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
