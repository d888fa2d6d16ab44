/*
 * Pulls down the notification shade by calling StatusBarManager methods through reflection on the
 * "statusbar" system service. The status is always 0.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class ExpandStatusBarAction implements ActionBase {

    public Context mContext;

    public ExpandStatusBarAction(Context context){
        mContext=context;
    }

    public void expandStatusBar(){

        try {
            Object statusBarService = mContext.getSystemService("statusbar");

            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method expandMethod;

            // The method name depends on the API level: expandNotificationsPanel from API 17, and
            // expand before that.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                expandMethod = statusbarManager.getMethod("expandNotificationsPanel");
            } else {
                expandMethod = statusbarManager.getMethod("expand");
            }

            // Any failure, such as a missing class or method or a missing EXPAND_STATUS_BAR
            // permission, is only logged, and the action does nothing.
            expandMethod.invoke(statusBarService);
        }
        catch(Exception e){
            Log.e("Easytouch","Expand status bar error");
        }
    }

    @Override
    public void doAction() {
        expandStatusBar();
    }

    @Override
    public int getActionStatus() {
        return 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
