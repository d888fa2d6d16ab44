/*
 * Toggles mobile data by calling hidden ConnectivityManager methods through reflection. doAction
 * reads the current state with isMobileDataEnable, asks toggleMobileDataConnection for the
 * opposite state, then passes the expected new state to updateUI. getActionStatus reports 1 or 0
 * from the same reflected read, and the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileNetworkAction implements ActionBase {

    Context context;

    public MobileNetworkAction(Context context) {
        this.context = context;
    }

    // * ***
    // * *** 3G
    // * ***
    public void toggleMobileData() {
        boolean _isMobileDataEnable = isMobileDataEnable();
        if (_isMobileDataEnable)
            toggleMobileDataConnection(false);
        else
            toggleMobileDataConnection(true);
        updateUI(!_isMobileDataEnable);

    }

    public void updateUI(boolean isChecked) {
    }

    public boolean isMobileDataEnable() {
        ConnectivityManager connectivityService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnable = false;
        try {
            // Looks up getMobileDataEnabled on the manager's runtime class; any failure leaves the
            // result false.
            Class c = Class.forName(connectivityService.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            mobileDataEnable = (Boolean) m.invoke(connectivityService);
        } catch (Exception e) {
            // Private API not accessible; report as disabled
        }
        return mobileDataEnable;

    }

    public boolean toggleMobileDataConnection(boolean ON) {
        ConnectivityManager dataMtg;
        try {
            dataMtg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reaches the manager's private mService field and calls setMobileDataEnabled(boolean)
            // on that object, not on the manager itself.
            Field dataMtgField = Class.forName(dataMtg.getClass().getName())
                    .getDeclaredField("mService");
            dataMtgField.setAccessible(true);
            Object dataMtgService = dataMtgField.get(dataMtg);
            Method method = Class.forName(dataMtgService.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(dataMtgService, ON);

        } catch (Exception e) {
            // The reflected call failed, so the state was not changed.
            return false;
        }
        return true;
    }


    @Override
    public void doAction() {
        toggleMobileData();
    }

    @Override
    public int getActionStatus() {
        return (isMobileDataEnable()) ? 1 : 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
