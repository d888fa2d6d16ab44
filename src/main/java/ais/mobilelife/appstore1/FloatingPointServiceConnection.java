/*
 * Binding callbacks for FloatingPointService. On connect, it casts the binder to LocalBinder,
 * stores the service and a bound flag on the activity, and notifies the activity's floating point
 * listener if one is set. On disconnect, it has the activity unbind and unregister, clears the
 * flag and notifies the same listener.
 */
package ais.mobilelife.appstore1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FloatingPointServiceConnection implements ServiceConnection {

    final AISAppsActivity activity;

    FloatingPointServiceConnection(AISAppsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        FloatingPointService.LocalBinder binder = (FloatingPointService.LocalBinder) service;
        activity.floatingPointService = binder.getService();
        activity.serviceBound = true;
        if (activity.floatingPointListener != null) {
            activity.floatingPointListener.onFloatingPointServiceConnected(activity.floatingPointService);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.unbindAndUnregister();
        activity.serviceBound = false;

        if (activity.floatingPointListener != null) {
            activity.floatingPointListener.onFloatingPointServiceDisconnected();
        }
    }
}
