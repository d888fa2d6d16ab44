/*
 * Interprets gestures on the floating point. With stick-to-border on, a fling toward either side
 * sends the point to that border. A long press posts a hidden-state notification, removes the
 * point and stops the service. A single tap shows the root layout, expands the panel from the
 * point's window position and hides the point shortly after. Taps and long presses are ignored
 * once DragTouchListener has marked the view moved.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.NotificationHelper;

import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureHandler implements GestureDetector.OnGestureListener {
    final FloatingPointService service;

    GestureHandler(FloatingPointService service) {
        this.service = service;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning false keeps the detector from consuming the down, so DragTouchListener still
        // records the drag start; a copy of the event, which the platform recycles after dispatch,
        // is kept as a fallback first event for onFling.
        service.lastTouchEvent=MotionEvent.obtain(event);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean returnValue=false;
        if(service.preferences.isStickToBorder()) {
            try {
                // When e1 arrives null, the stored down event stands in for it.
                if(e1==null) {
                    e1 = service.lastTouchEvent;
                }

                // A fling counts when the finger moved more than 5 px horizontally and horizontal
                // speed exceeds 200 px/s; direction comes from the position difference. Example: x
                // from 300 to 200 at 800 px/s goes LEFT.
                if (e1.getX() - e2.getX() > Consts.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Consts.SWIPE_THRESHOLD_VELOCITY) {
                    service.flingPointToBorder(BorderSide.LEFT);
                    returnValue=true;
                } else if (e2.getX() - e1.getX() > Consts.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Consts.SWIPE_THRESHOLD_VELOCITY) {
                    service.flingPointToBorder(BorderSide.RIGHT);
                    returnValue=true;
                }
            } catch (Exception e) {
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
        }
        return returnValue;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(!service.floatingPointView.isMoved()) {
            // The notification is posted and the view removed before stopForeground(true) drops
            // the foreground notification and stopSelf ends the service.
            NotificationHelper.createHiddenNotification(service);
            service.removeFloatingPointFromWindow();
            service.stopForeground(true);
            service.stopSelf();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean returnValue=false;
        if(!service.floatingPointView.isMoved()) {
            // The point is hidden 100 ms later via HideFloatingViewRunnable, after the root layout
            // is shown and the panel starts expanding; the Handler posts to the calling thread's
            // looper.
            Handler handle = new Handler();
            handle.postDelayed(new HideFloatingViewRunnable(this), 100);

            service.rootLayout.setVisibility(View.VISIBLE);
            service.panelContainer.expandFrom(service.layoutParams.x, service.layoutParams.y);
            returnValue=true;
        }
        return returnValue;
    }
}
