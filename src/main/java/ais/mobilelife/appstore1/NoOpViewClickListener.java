/*
 * View click handler that ignores every click. The stored activity is not used.
 */
package ais.mobilelife.appstore1;

import android.view.View;

class NoOpViewClickListener implements View.OnClickListener {

    final AISAppsActivity activity;

    NoOpViewClickListener(AISAppsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Nothing here...
    }
}
