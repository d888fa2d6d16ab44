/*
 * Switches the Wi-Fi hotspot on or off through hidden WifiManager methods reached by reflection.
 * isApOn supplies both the status, 1 or 0, and the decision inside toggleApState; the panel stays
 * open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiHotspotAction implements ActionBase {

    private Context context;

    public WifiHotspotAction(Context context) {
        this.context = context;
    }

    public boolean isApOn() {
        WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        try {
            // Any failure here, including a missing method, reads as the hotspot being off.
            Method method = wifimanager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifimanager);
        }
        catch (Throwable ignored) {}
        return false;
    }

    public boolean toggleApState() {
        WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        try {
            // Wi-Fi is switched off before the hotspot is switched on.
            if (!isApOn()) {
                wifimanager.setWifiEnabled(false);
            }
            Method method = wifimanager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // isApOn is read again at this point, after the Wi-Fi call, and a null configuration
            // is passed as the first argument.
            method.invoke(wifimanager, null, !isApOn());
            // true means only that the call ran without one of the exceptions caught below; the
            // reflected method's own return value is ignored.
            return true;
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void doAction() {
        toggleApState();
    }

    @Override
    public int getActionStatus() {
        return (isApOn()) ? 1 : 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
