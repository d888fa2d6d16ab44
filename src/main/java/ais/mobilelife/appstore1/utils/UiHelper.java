/*
 * Screen helpers for the views: the status bar height, dp to pixel conversion and this app's
 * drawables looked up by name.
 */
package ais.mobilelife.appstore1.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class UiHelper {

	/**
	 * The height of the system status bar in pixels, from the platform's status_bar_height
	 * dimension; 0 when the platform has none.
	 */
	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Converts dp to pixels for the screen density, e.g. 8 dp gives 24 px at xxhdpi.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * A drawable of this app by its resource name, e.g. "color_ff0000"; null when there is none
	 * of that name.
	 */
	public static Drawable getDrawableFromName(Context context, String name) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier(name, "drawable", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return resources.getDrawable(resourceId);
	}
}
