package ais.mobilelife.appstore1;

import android.os.Binder;

/**
 * Binder that hands the bound FloatingPointService to its clients.
 */
public class FloatingPointService$LocalBinder extends Binder {

    final FloatingPointService service;

    public FloatingPointService$LocalBinder(FloatingPointService service) {
        this.service = service;
    }

    FloatingPointService getService() {
        return FloatingPointService$LocalBinder.this.service;
    }
}
