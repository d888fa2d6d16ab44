/*
 * On click, opens AISAppsActivity with the "pageToOpenKey" extra set to "pageEasyTouch", then
 * finishes the choosing activity so it leaves the back stack.
 */
package ais.mobilelife.appstore1;

import android.content.Intent;
import android.view.View;

class OpenEasyTouchClickListener implements View.OnClickListener {
    final ChooseAppActivity chooseActivity;

    OpenEasyTouchClickListener(ChooseAppActivity chooseActivity){
        this.chooseActivity=chooseActivity;
    }

    @Override
    public void onClick(View v) {
        Intent openAppActivityIntent = new Intent(chooseActivity, AISAppsActivity.class);
        openAppActivityIntent.putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, AISAppsActivity.PAGE_EASY_TOUCH);
        chooseActivity.startActivity(openAppActivityIntent);
        chooseActivity.finish();
    }
}
