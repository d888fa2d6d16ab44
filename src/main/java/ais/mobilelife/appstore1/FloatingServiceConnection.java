/*
 * Takes the binder handed back when FloatingPointService connects, unwraps the service object
 * through LocalBinder, and stores it on ChooseAppActivity with serviceBound set true.
 */
package ais.mobilelife.appstore1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FloatingServiceConnection implements ServiceConnection {
    final ChooseAppActivity chooseActivity;

    FloatingServiceConnection(ChooseAppActivity chooseActivity){
        this.chooseActivity=chooseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast succeeds only when the binder is the service's in-process LocalBinder.
        FloatingPointService.LocalBinder binder = (FloatingPointService.LocalBinder)service;
        FloatingPointService floatingService = binder.getService();
        chooseActivity.floatingPointService = floatingService;
        chooseActivity.serviceBound=true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; the stored service reference is left in place.
        chooseActivity.serviceBound = false;
    }
}
