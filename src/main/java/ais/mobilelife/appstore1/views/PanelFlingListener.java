/*
 * Turns flings on the panel container into moves of one page, and taps into a collapse. It changes
 * the container's selectedIndex directly and scrolls with scrollToPanel.
 */
package ais.mobilelife.appstore1.views;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PanelFlingListener extends GestureDetector.SimpleOnGestureListener{

    final PanelContainer container;

    PanelFlingListener(PanelContainer container){

        this.container = container;
    }

    MotionEvent lastDownEvent;
    @Override
    public boolean onDown(MotionEvent e) {
        // A copy is kept, since the platform recycles the event once it is dispatched.
        lastDownEvent = MotionEvent.obtain(e);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Any single tap on the container collapses the panels.
        container.collapse();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2, float velocityX, float velocityY) {
        try {
            boolean result = true;
            // The platform may pass a null start event; the stored down event stands in for it.
            if (e1==null)
                e1 = lastDownEvent;

            // Finger moved left more than 5 px at over 275 px/s: next page, held at the last
            // index. A rightward fling goes back one page, held at 0.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                int width = container.getMeasuredWidth();
                container.selectedIndex = container.selectedIndex < container.panels.size() - 1 ? container.selectedIndex + 1
                        : container.panels.size()
                        - 1;
                container.scrollToPanel(width * container.selectedIndex, 0, container.selectedIndex);

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                int width = container.getMeasuredWidth();
                container.selectedIndex = container.selectedIndex > 0 ? container.selectedIndex - 1
                        : 0;
                container.scrollToPanel(width * container.selectedIndex, 0, container.selectedIndex);
            }

            else{
                // Slow or short flings return false, so onTouch goes on to snap on release.
                result = false;
            }
            return result;
        } catch (Exception e) {

            Log.e("Fling",
                    "There was an error processing the Fling event:"
                            + e.getMessage());
            return false;
        }
    }
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int FLING_MIN_VELOCITY = 275;
}
