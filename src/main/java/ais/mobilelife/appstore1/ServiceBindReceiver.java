/*
 * Binds or unbinds the activity from FloatingPointService when an "ENABLE_BIND" or "DISABLE_BIND"
 * broadcast arrives, using the activity's own serviceConnection for both.
 */
package ais.mobilelife.appstore1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceBindReceiver extends BroadcastReceiver {
    final AISAppsActivity activity;

    ServiceBindReceiver(AISAppsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(AISAppsActivity.BIND_SERVICE)){
            Intent bindIntent = new Intent(context, FloatingPointService.class);
            activity.bindService(bindIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
        }
        else if(intent.getAction().equals(AISAppsActivity.UNBIND_SERVICE)){
            // If the connection is not currently bound, unbindService throws
            // IllegalArgumentException, which is swallowed, so a repeated disable still ends with
            // serviceBound false.
            try{                
                activity.unbindService(activity.serviceConnection);
            }
            catch(IllegalArgumentException e){}
            activity.serviceBound=false;
        }
    }
}
