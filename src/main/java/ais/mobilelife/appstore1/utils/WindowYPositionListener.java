/*
 * Animator listener that moves a window view vertically by passing each animated value as the y
 * argument of AnimationHelper.updateWindowParams, with its other three arguments null.
 */
package ais.mobilelife.appstore1.utils;

import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class WindowYPositionListener implements AnimatorUpdateListener {
	final WindowManager windowManager;
	final View targetView;

	WindowYPositionListener(WindowManager windowManager, View targetView) {
		this.windowManager = windowManager;
		this.targetView = targetView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator that produces Integer values; a float animator fails here
		// with ClassCastException.
		AnimationHelper.updateWindowParams(windowManager, targetView, null, (Integer) animation.getAnimatedValue(), null, null);
	}
}
