/*
 * Toggles the recent-apps screen through hidden status bar APIs reached by reflection. The status
 * is always 0, and the panel collapses afterward.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.Method;

public class RecentAppsAction implements ActionBase {
    private Context context;

    public RecentAppsAction(Context context) {
        this.context = context;
    }

    public void openRecentApps() {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            // ServiceManager.getService is static, so the receiver argument is ignored; the result
            // is the raw statusbar binder.
            IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "statusbar");
            String service = retbinder.getInterfaceDescriptor();


            Class<?> statusbarClass = Class.forName(service);
            // Takes the first public nested class of the interface named by the binder's
            // descriptor, then calls its static asInterface to wrap the binder in an object that
            // implements that interface.
            Class<?> statusbarNestedClass = statusbarClass.getClasses()[0];
            Method asInterfaceMethod = statusbarNestedClass.getMethod("asInterface", IBinder.class);
            Object statusbarObject = asInterfaceMethod.invoke(null, new Object[]{retbinder});

            Method toggleRecentApps = statusbarClass.getMethod("toggleRecentApps");
            toggleRecentApps.setAccessible(true);
            // Any exception along this chain is swallowed, so on failure nothing visible happens.
            toggleRecentApps.invoke(statusbarObject);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void doAction() {
        openRecentApps();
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
