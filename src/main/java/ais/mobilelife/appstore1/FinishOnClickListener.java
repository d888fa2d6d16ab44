/*
 * Dialog button handler that calls finish on the given activity, whichever button was pressed.
 */
package ais.mobilelife.appstore1;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final AISAppsActivity activity;

    FinishOnClickListener(AISAppsActivity theActivity) {

        activity = theActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
