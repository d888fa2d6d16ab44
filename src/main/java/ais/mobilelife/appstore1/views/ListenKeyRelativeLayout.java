/*
 * A FrameLayout that hands every key event to one optional listener instead of the normal dispatch
 * to its children, so whoever owns it decides how keys are handled.
 */
package ais.mobilelife.appstore1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class ListenKeyRelativeLayout extends FrameLayout {
	public interface OnDispatchKeyEventListener {
		public boolean onDispatchKeyEvent(KeyEvent event);
	}

	private OnDispatchKeyEventListener onDispatchKeyEventListener;
	
	public ListenKeyRelativeLayout(Context context) {
		super(context);
	}
	
	public ListenKeyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListenKeyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDispatchKeyEventListener(OnDispatchKeyEventListener listener) {
		onDispatchKeyEventListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super.dispatchKeyEvent is never called, so children never see key events; with no
		// listener set, every event is reported as unhandled.
		if (onDispatchKeyEventListener != null) {
			return onDispatchKeyEventListener.onDispatchKeyEvent(event);
		}
		return false;
	}

}
