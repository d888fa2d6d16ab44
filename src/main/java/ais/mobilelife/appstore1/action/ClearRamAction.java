/*
 * doAction runs System.gc() and logs the available system memory in MiB before and after. The
 * status is always 0, and the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class ClearRamAction implements ActionBase {

    private Context context;

    public ClearRamAction(Context context){
        this.context=context;
    }

    public void clearRam(){
        Log.e("before clean ram",getAvailableRam()+"");

        // System.gc() only asks the VM of this app's own process to collect.
        System.gc();

        Log.e("after clean ram",getAvailableRam()+"");
    }

    public long getAvailableRam(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);

        // availMem is in bytes, and the integer division by 1024*1024 gives whole MiB; for
        // example, 1610612736 bytes gives 1536.
        return mi.availMem/ (1024*1024);
    }

    @Override
    public void doAction() {
        clearRam();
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
