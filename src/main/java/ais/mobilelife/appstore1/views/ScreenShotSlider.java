/*
 * Shows a horizontal strip of screenshot images and snaps scrolling to whole images.
 * setScreenshots builds the strip, loading each image with Picasso from each element's toString.
 * It attaches SliderWidthTouchListener to every image and SliderSnapTouchListener to the slider.
 * The touch and fling listeners share currentIndex and itemWidth through the package-private
 * fields.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.utils.UiHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ScreenShotSlider extends HorizontalScrollView {

	public ScreenShotSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScreenShotSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenShotSlider(Context context) {
		super(context);
	}

	/**
	 * Call at most once per instance, because each call adds another child and
	 * HorizontalScrollView accepts only one. Every image except the last gets 5 dp of right
	 * padding. The gesture detector is only created here, after the snap listener is attached.
	 */
	public void setScreenshots(ArrayList screenshots) {
		LinearLayout ll = new LinearLayout(this.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		addView(ll);

		this.screenshots = screenshots;
		for (int i = 0; i < screenshots.size(); i++) {

			ImageView img = new ImageView(getContext());
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			img.setAdjustViewBounds(true);
			if (i < screenshots.size() - 1)
				img.setPadding(0, 0, (int) UiHelper.convertDpToPixel(5f,
						getContext()), 0);
			Picasso.with(getContext()).load(screenshots.get(i).toString())
					.into(img);

			ll.addView(img);

			img.setOnTouchListener(new SliderWidthTouchListener(this));
		}

		setOnTouchListener(new SliderSnapTouchListener(this));

		gestureDetector = new GestureDetector(this.getContext(),
				new SliderFlingListener(this));
	}

	/**
	 * Elements are used only through toString as image URLs.
	 */
	ArrayList screenshots = null;
	GestureDetector gestureDetector;
	int currentIndex = 0;
	/**
	 * Stays 0 until an image is touched, when it takes that image's measured width; snapping
	 * assumes every image has this width.
	 */
	int itemWidth;
}
