/*
 * Goes to the home screen, as the panel's HOME item does, by starting the launcher's main
 * activity in a new task. The status is always 0, and the panel collapses afterward.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.content.Intent;

public class HomeAction implements ActionBase {
    private Context context;

    public HomeAction(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
