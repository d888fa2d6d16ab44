/*
 * An ImageView that adds only a moved flag, false after every constructor; callers set it with
 * setMoved and read it with isMoved, and the view has no other behaviour of its own.
 */
package ais.mobilelife.appstore1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatingPointView extends ImageView {
	private boolean moved;
	
	public boolean isMoved() {
		return moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}

	public FloatingPointView(Context context) {
		super(context);
		initView();
	}

	public FloatingPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FloatingPointView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView() {
		moved = false;
	}

}
