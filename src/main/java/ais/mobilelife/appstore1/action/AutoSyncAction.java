/*
 * Toggles the device-wide master auto-sync setting by writing the opposite of its current value.
 * The status is 1 when auto-sync is on, and the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.ContentResolver;
import android.content.Context;

public class AutoSyncAction implements ActionBase {

    Context context;

    public AutoSyncAction(Context context){
        this.context = context;
    }

    public void toggleAutoSync(){
        // The new value is the negation of the one read just before, so on becomes off and off
        // becomes on.
        ContentResolver.setMasterSyncAutomatically(!getAutoSyncStatus());
    }

    public boolean getAutoSyncStatus(){
        return ContentResolver.getMasterSyncAutomatically();
    }

    @Override
    public void doAction() {
        toggleAutoSync();
    }

    @Override
    public int getActionStatus() {
        return getAutoSyncStatus()?1:0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
