/*
 * Lets the user drag the floating point. Each touch is first offered to the service's gesture
 * detector, and only events it does not handle move the view. A down records the start window
 * position and raw touch point. A move sets the window position to the start plus the total finger
 * offset, clamped to 0..maxX and 0..maxY. An up either snaps the point to a border or keeps its
 * position, then saves pointX and pointY.
 */
package ais.mobilelife.appstore1;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final FloatingPointService service;

    /**
     * Window position and raw screen touch at ACTION_DOWN; moves add the total offset to these
     * rather than per-event deltas, so rounding does not build up.
     */
    private int startViewX;
    private int startViewY;
    private float touchDownRawX;
    private float touchDownRawY;

    DragTouchListener(FloatingPointService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean returnValue = false;
        if(!service.pointAnimating) {
            // An event the detector consumes, such as a fling, returns true without moving the
            // view.
            if(!service.gestureDetector.onTouchEvent(event)){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startViewX = service.layoutParams.x;
                        startViewY = service.layoutParams.y;
                        touchDownRawX = event.getRawX();
                        touchDownRawY = event.getRawY();
                        // Returning true on down is what makes the later MOVE and UP events arrive
                        // here.
                        returnValue = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int totalDeltaX = (int) (event.getRawX() - touchDownRawX);
                        int totalDeltaY = (int) (event.getRawY() - touchDownRawY);

                        // Movement within pointMargin of the start leaves the view in place and
                        // unmarked, so a tap or long press can still fire. Example: pointMargin 10
                        // and a finger shift of 6 px right and 4 px down cause no update.
                        if(Math.abs(totalDeltaX)>service.pointMargin||Math.abs(totalDeltaY)>service.pointMargin) {
                            int newX = startViewX+totalDeltaX;
                            int newY = startViewY+totalDeltaY;

                            // Example: maxX 960, start 900 and delta +100 give 1000, clamped to
                            // 960; start 20 and delta -50 give 0.
                            if(newX>service.maxX) newX=service.maxX;
                            else if(newX<0) newX=0;
                            if(newY>service.maxY) newY=service.maxY;
                            else if(newY<0) newY=0;

                            service.layoutParams.x=newX;
                            service.layoutParams.y=newY;
                            service.windowManager.updateViewLayout(service.floatingPointView, service.layoutParams);
                            // Marks the view as moved, so GestureHandler skips tap and long-press
                            // handling for this gesture.
                            service.floatingPointView.setMoved(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // In this branch pointX and pointY are not assigned here; the values saved
                        // below are whatever movePointToBorder leaves.
                        if(service.preferences.isStickToBorder()) {
                            service.movePointToBorder();
                        }
                        else {
                            service.pointX = service.layoutParams.x;
                            service.pointY = service.layoutParams.y;
                        }
                        // Cleared at the end of every gesture so the next one starts unmoved.
                        service.floatingPointView.setMoved(false);
                        service.preferences.setFloatingPointLastX(service.pointX);
                        service.preferences.setFloatingPointLastY(service.pointY);
                        break;
                }
            }
            else {
                // The detector consumes only the up of a fling or a tap, which also ends the
                // gesture, so the next one starts unmoved.
                service.floatingPointView.setMoved(false);
                returnValue=true;
            }
        }
        return returnValue;
    }
}
