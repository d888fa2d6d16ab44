/*
 * Hosts a row of full-screen FloatingPanelView pages in a horizontal scroller, snaps scrolling to
 * whole pages, and expands or collapses all panels together. Panels are added in order to both the
 * panels list and an inner horizontal LinearLayout, so a panel's index equals its page number.
 * Touches reach onTouch first, which feeds PanelFlingListener and snaps to a page on release.
 * expandFrom and collapse switch scrolling off, and it comes back on when the selected panel
 * reports a change through onFloatingPanelStateChange.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.utils.Consts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PanelContainer extends HorizontalScrollView implements
		FloatingPanelView.FloatingPanelListener, View.OnTouchListener {

	/**
	 * Callbacks to the owner: onTabSelected each time a page is scrolled to, and onViewClosed with
	 * the intent the selected panel gave when it closed.
	 */
	public interface PanelContainerListener {

		public void onTabSelected(int index);
		public void onViewClosed(Intent intent);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isScrollable() {
		return this.scrollEnabled;
	}

	public void setScrollable(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	/**
	 * Called by every constructor. Builds the one horizontal LinearLayout that
	 * HorizontalScrollView allows as its direct child. Registers this view as its own touch
	 * listener, so onTouch runs before onTouchEvent for every touch.
	 */
	private void setup() {

		context = this.getContext();
		setHorizontalScrollBarEnabled(false);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		panelLayout = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		panelLayout.setLayoutParams(params);
		panelLayout.setOrientation(LinearLayout.HORIZONTAL);
		scrollEnabled = true;
		panels = new ArrayList<FloatingPanelView>();
		// The fling listener holds this container and changes selectedIndex and calls
		// scrollToPanel directly.
		gestureDetector = new GestureDetector(context,
				new PanelFlingListener(this));

		addView(panelLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		this.setOnTouchListener(this);
	}

	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int FLING_MIN_VELOCITY = 275;

	private boolean scrollEnabled;
	/**
	 * Package-private so PanelFlingListener can read the panel count and move selectedIndex; list
	 * order must match panelLayout's child order.
	 */
	ArrayList<FloatingPanelView> panels = null;
	int selectedIndex = 0;
	private Intent closedIntent;
	private LinearLayout panelLayout;
	private GestureDetector gestureDetector;
	private PanelContainerListener listener;
	private Context context;
	private boolean expanded;
	private boolean backKeyHeld;
	/**
	 * True after a collapse has reached the panels and before the selected panel reports it
	 * closed; while set, another collapse call only clears it.
	 */
	private boolean collapsing = false;

	public void updateActionStatuses(String packageName) {
		for (FloatingPanelView view : panels) {
			view.updateActionStatus(packageName);
		}
	}

	public void reloadPanels() {
		for (FloatingPanelView view : panels) {
			view.updateItemPreferences();
		}
	}

	public void reloadFloatingPointShadows() {

		for (FloatingPanelView view : panels) {
			view.reloadFloatingPointShadow();
		}
	}

	/**
	 * Each panel gets the full display size in pixels, so page n starts at n times the width; the
	 * snap and fling index math relies on this.
	 */
	public void addView(FloatingPanelView panelView) {
		panels.add(panelView);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		panelView.setFloatingPanelViewListener(this);
		panelLayout.addView(panelView, new LinearLayout.LayoutParams(
				metrics.widthPixels, metrics.heightPixels));
	}

	public void expandFrom(int x, int y) {

		int count = panels.size();

		for (int i = 0; i < count; i++) {
			final FloatingPanelView panel = panels.get(i);

			// Only the last panel gets this layout listener, which runs once and removes itself.
			// Once sizes are known, it sets expandUp when the preview is taller than the shadow
			// image. It hides the shadow with a zero-duration, zero-scale animation kept by
			// fill-after, and builds 150 ms collapse and expand animations.
			if (i == count - 1) {
				panel.getViewTreeObserver().addOnGlobalLayoutListener(
						new OnGlobalLayoutListener() {
							public void onGlobalLayout() {

								panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								int previewHeight = panel.getPreviewHeight();
								boolean expandUp = (previewHeight > panel
										.getShadowImage().getHeight());
								panel.setExpandUp(expandUp);

								ScaleAnimation animation = new ScaleAnimation(
										0f, 0f, 0f, 0f,
										panel.getShadowImage().getWidth() / 2,
										panel.getShadowImage().getHeight() / 2);
								animation.setDuration(0);
								animation.setFillAfter(true);
								panel.getShadowImage().startAnimation(animation);

								panel.setCollapseAnimation(new ScaleAnimation(
										1f, 0f, 1f, 0f, panel.getShadowImage()
												.getWidth() / 2, panel
												.getShadowImage().getHeight() / 2));
								panel.getCollapseAnimation().setDuration(Consts.EXPAND_COLLAPSE_DURATION);
								panel.getCollapseAnimation().setFillAfter(true);

								panel.setExpandAnimation(new ScaleAnimation(0f,
										1f, 0f, 1f, panel.getShadowImage()
												.getWidth() / 2, panel
												.getShadowImage().getHeight() / 2));
								panel.getExpandAnimation().setDuration(Consts.EXPAND_COLLAPSE_DURATION);
								panel.getExpandAnimation().setFillAfter(true);
							}
						});

			}
			panel.setVisibility(View.VISIBLE);

			// Only the selected panel animates; the others expand instantly.
			if (i == selectedIndex)
				panel.expandFrom(x, y);
			else
				panel.expandInstantFrom(x, y);
		}

		// Scrolling stays off until the selected panel reports a state change.
		this.scrollEnabled = false;
		expanded = true;
	}

	public void collapse() {

		// A call while a collapse is pending only clears the flag and leaves the panels alone, so
		// two calls in a row act like one.
		if (collapsing) {
			collapsing = false;
		} else {
			collapsing = true;

			int count = panels.size();
			for (int i = 0; i < count; i++) {
				FloatingPanelView panel = panels.get(i);
				if (i == selectedIndex)
					panel.collapse();
				else
					panel.collapseInstant();
			}
			this.scrollEnabled = false;
			expanded = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, the container never takes touches from its children, so they reach
		// the panels.
		return this.scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public void onFloatingPanelStateChange(FloatingPanelView panelView,
			boolean open, Intent intent) {

		// Only the selected panel counts. Its close forwards the intent and ends the pending
		// collapse, and any change it reports, open or closed, turns scrolling back on.
		if (open == false && panelView.getPanelIndex() == selectedIndex) {
			closedIntent = intent;
			if (listener != null) {
				listener.onViewClosed(closedIntent);
			}
			collapsing = false;
		}

		if (panelView.getPanelIndex() == selectedIndex) {
			this.scrollEnabled = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Refusing ACTION_DOWN while scrolling is off keeps HorizontalScrollView from starting
			// a drag.
			return scrollEnabled == false ? false : super
					.onTouchEvent(event);

		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (scrollEnabled) {
			// PanelFlingListener.onDown returns true, so every ACTION_DOWN is consumed here, as is
			// any handled fling or tap.
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}

			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				int scrollX = getScrollX();
				int width = v.getMeasuredWidth();
				// Rounds to the nearest page: width 1080 and scrollX 700 give (700+540)/1080 = 1,
				// while scrollX 500 gives 1040/1080 = 0.
				selectedIndex = (scrollX + (width / 2)) / width;
				scrollToPanel(width * selectedIndex, 0, selectedIndex);
				return true;
			}
		}
		return false;
	}

	/**
	 * Collapses first, then resizes every panel to the new display size so each one still fills a
	 * page.
	 */
	public void onScreenRotated(int orientation) {
		if (expanded)
			collapse();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		for (FloatingPanelView p : panels) {
			p.onScreenRotated(orientation);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) p
					.getLayoutParams();
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
			panelLayout.updateViewLayout(p, params);
		}
	}

	public void setPanelContainerListener(PanelContainerListener listener) {
		this.listener = listener;
	}

	public void setSelectedPanelIndex(int index) {
		selectedIndex = index;
		// Before the first layout the measured width is 0, so this scrolls to 0 but still reports
		// the index.
		scrollToPanel(this.getMeasuredWidth() * selectedIndex, 0, selectedIndex);
	}

	/**
	 * Reports the index to the listener as soon as the smooth scroll starts, not when it ends.
	 */
	final void scrollToPanel(int x, int y, int selectedIndex) {
		smoothScrollTo(x, y);
		if (listener != null) {
			listener.onTabSelected(selectedIndex);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The first back event sets backKeyHeld and collapses, and the next key event of any kind
		// clears it, so a back press (down then up) collapses once.
		if (backKeyHeld == false && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backKeyHeld = true;
			collapse();
		} else {
			backKeyHeld = false;
		}
		// Every key event is consumed here, so none reach child views or the default handling.
		return true;
	}

	public PanelContainer(Context context) {
		super(context);
		setup();
	}

	public PanelContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public PanelContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
}
