/*
 * Locks the screen at once through DevicePolicyManager, but only when the admin component built
 * from AunjaiAdmin is an active device admin; otherwise doAction does nothing. getActionStatus is
 * always 0, and the panel collapses after the action.
 */
package ais.mobilelife.appstore1.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class LockScreenAction implements ActionBase {

    private Context context;

    static final int UNUSED_FLAG = 1;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    public LockScreenAction(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this.context, AunjaiAdmin.class);
    }

    /**
     * Lock screen if the device admin is active.
     */
    public void lockScreen() {
        // lockNow needs an active admin, and this check keeps the call from running without one.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        }
    }

    @Override
    public void doAction() {
        lockScreen();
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
