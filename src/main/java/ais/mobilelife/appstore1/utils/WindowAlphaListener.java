/*
 * Animator listener that copies each animated value into the alpha of a view added through
 * WindowManager and applies the changed layout.
 */
package ais.mobilelife.appstore1.utils;

import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class WindowAlphaListener implements AnimatorUpdateListener {
	final View view;
	final WindowManager windowManager;

	WindowAlphaListener(View view, WindowManager windowManager) {
		this.view = view;
		this.windowManager = windowManager;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		if (params != null) {
			// The animator must produce Float values and the view's params must be
			// WindowManager.LayoutParams; a view without params is skipped.
			params.alpha = (Float) animation.getAnimatedValue();
			windowManager.updateViewLayout(view, params);
		}
	}
}
