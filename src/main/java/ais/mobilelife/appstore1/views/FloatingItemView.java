/*
 * A relative layout that holds a background image, an icon centred over it, and a one-line app
 * name, and that can slide between an origin point and a target point inside its parent. Callers
 * set the coordinates, images, name and animation listener. moveToTarget animates from the stored
 * origin to the target. moveToOrigin animates from the view's current layout margins back to the
 * origin. Both moves go through AnimationHelper with decelerating interpolators and report to the
 * same listener.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.utils.AnimationHelper;
import ais.mobilelife.appstore1.utils.UiHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatingItemView extends RelativeLayout {
	/**
	 * Static, so every instance shares them; there is one for each direction, configured alike.
	 */
	private static Interpolator originInterpolator = new DecelerateInterpolator();
	private static Interpolator targetInterpolator = new DecelerateInterpolator();
	/**
	 * Positions in the parent's layout space; moveToOrigin compares them with the view's
	 * leftMargin and topMargin.
	 */
	private int originX;
	private int originY;
	private int targetX;
	private int targetY;
	/**
	 * Kept for callers only; nothing in this class reads it.
	 */
	private float angle;
	private ImageView backgroundView;
	private ImageView iconView;
	private TextView nameView;
	/**
	 * Lets callers map the view back to an app; the class itself never reads it.
	 */
	private String packageName;
	private Animation.AnimationListener animationListener;

	public FloatingItemView(Context context) {
		super(context);
		LayoutParams backgroundParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name is limited to 65dp wide, so longer names are cut with an ellipsis.
		LayoutParams nameParams = new LayoutParams((int) UiHelper.convertDpToPixel(65, context),
				LayoutParams.WRAP_CONTENT);
		backgroundParams.addRule(CENTER_IN_PARENT, TRUE);
		iconParams.addRule(CENTER_IN_PARENT, TRUE);

		// Background and icon are pushed down by 35dp, which leaves room for the name view; the
		// name has no position rules and so sits at the top.
		backgroundParams.topMargin = (int) UiHelper.convertDpToPixel(35, getContext());
		iconParams.topMargin = (int) UiHelper.convertDpToPixel(35, getContext());

		backgroundView = new ImageView(context);
		iconView = new ImageView(context);
		nameView = new TextView(context);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setGravity(Gravity.CENTER);
		nameView.setSingleLine(true);

		// This is 12sp, since setTextSize takes scaled pixels by default.
		nameView.setTextSize(12);
		// Children draw in the order they are added, so the icon sits above the background.
		addView(backgroundView, backgroundParams);
		addView(iconView, iconParams);
		addView(nameView, nameParams);
	}

	public int getOriginX() {
		return originX;
	}

	public void setOriginX(int originX) {
		this.originX = originX;
	}

	public int getOriginY() {
		return originY;
	}

	public void setOriginY(int originY) {
		this.originY = originY;
	}

	public int getTargetX() {
		return targetX;
	}

	public void setTargetX(int targetX) {
		this.targetX = targetX;
	}

	public int getTargetY() {
		return targetY;
	}

	public void setTargetY(int targetY) {
		this.targetY = targetY;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Overrides View.setBackground so the drawable fills the background image view instead of
	 * becoming the layout's own background.
	 */
	@Override
	public void setBackground(Drawable drawable) {
		backgroundView.setImageDrawable(drawable);
	}

	public void setBackground(Bitmap resource) {
		backgroundView.setImageBitmap(resource);
	}

	public void setIcon(Drawable drawable) {
		setIcon(drawable, false);
	}

	public void setIcon(Drawable drawable, boolean wrapContent) {
		// A null icon falls back to the app_box placeholder at its natural size, whatever
		// wrapContent says.
		if (drawable == null) {
			LayoutParams iconParam = (LayoutParams) iconView.getLayoutParams();
			iconParam.width = LayoutParams.WRAP_CONTENT;
			iconParam.height = LayoutParams.WRAP_CONTENT;
			iconView.setLayoutParams(iconParam);
			iconView.setImageResource(R.drawable.app_box);
			return;
		}

		LayoutParams iconParam = (LayoutParams) iconView.getLayoutParams();
		if (wrapContent) {
			iconParam.width = LayoutParams.WRAP_CONTENT;
			iconParam.height = LayoutParams.WRAP_CONTENT;
		} else {
			// Without wrapContent the icon becomes a square 32dp wide, converted to pixels by
			// UiHelper.
			iconParam.height = iconParam.width = (int) UiHelper.convertDpToPixel(32.0f, getContext());
		}
		iconView.setLayoutParams(iconParam);
		iconView.setImageDrawable(drawable);

	}

	public void setAppName(String name) {
		// A null name hides the label and sets the 35dp top margins back to zero, so the
		// background and icon centre in the whole view.
		if (name == null) {
			LayoutParams backgroundParam = (LayoutParams) backgroundView.getLayoutParams();
			LayoutParams iconParam = (LayoutParams) iconView.getLayoutParams();

			iconParam.topMargin = backgroundParam.topMargin = 0;
			backgroundView.setLayoutParams(backgroundParam);
			iconView.setLayoutParams(iconParam);
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(name);
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAnimationListener(Animation.AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	public void moveToOrigin() {
		moveToOrigin(150);
	}

	public void moveToOrigin(int duration) {
		// The move starts from the current margins, so it works from wherever the view was last
		// placed.
		LayoutParams params = (LayoutParams) getLayoutParams();
		// The parent is cast to RelativeLayout, so the view has to be placed inside one before
		// either move is called.
		AnimationHelper.translateViewTo((RelativeLayout) getParent(), FloatingItemView.this, params.leftMargin,
				originX, params.topMargin, originY, duration, originInterpolator, animationListener);
	}

	public void moveToTarget() {
		moveToTarget(150);
	}

	/**
	 * Always starts from the stored origin rather than the current position; if the origin was
	 * never set, both coordinates default to 0.
	 */
	public void moveToTarget(int duration) {
		AnimationHelper.translateViewTo((RelativeLayout) getParent(), FloatingItemView.this, originX,
				targetX, originY, targetY, duration, targetInterpolator, animationListener);
	}
}
