/*
 * Lets the user pick what to place in a floating panel slot. It shows three tabs (apps, actions,
 * shortcuts), and each tab gets the panel and item positions from the launching intent. It binds
 * to FloatingPointService while visible and unbinds in onStop; unless needHidePanelOnStop has been
 * set, it then asks the service to reload and show its panel if the panel is not already visible.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.adapter.ViewPagerAdapter;
import ais.mobilelife.appstore1.fragment.ActionChoosingFragment;
import ais.mobilelife.appstore1.fragment.AppChoosingFragment;
import ais.mobilelife.appstore1.fragment.ShortcutChoosingFragment;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

public class ChooseAppActivity extends ActionBarActivity {

	/**
	 * When true, onStop does not ask the service to show its panel again.
	 */
	private boolean needHidePanelOnStop;

	private LinearLayout panelLayout;

	private ViewPager viewPager;

	private TabHost tabHost;

	private ViewPagerAdapter tabAdapter;

	/**
	 * Intent extra keys, also used as the argument keys passed to each tab fragment.
	 */
	public static final String PANEL_POSITION = "panelPosition";
	public static final String ITEM_POSITION = "itemPosition";

	/**
	 * Both are -1 when the launching intent lacks the extra.
	 */
	private int panelPosition;
	private int itemPosition;

	FloatingPointService floatingPointService;
	/**
	 * onStop unbinds only while this is true, so the activity never unbinds a connection it does
	 * not hold.
	 */
	boolean serviceBound = false;

	/***
	 * Returns the FloatingPointService instance
	 * 
	 * @return FloatingPointService instance
	 */
	public FloatingPointService getFloatingPointService() {
		return floatingPointService;
	}

	/***
	 * Return the needHidePanelOnStop flag
	 * 
	 * @return needHidePanelOnStop flag
	 */
	public boolean isNeedHidePanelOnStop() {
		return needHidePanelOnStop;
	}

	/***
	 * Sets the needHidePanelOnStop flag
	 * 
	 * @param needHidePanelOnStop
	 */
	public void setNeedHidePanelOnStop(boolean needHidePanelOnStop) {
		this.needHidePanelOnStop = needHidePanelOnStop;
	}

	/***
	 * Creates the service connection.
	 */
	private ServiceConnection serviceConnection = new FloatingServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_app);

		initPanel();
		initTabs();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = new Intent(this, FloatingPointService.class);
		// BIND_AUTO_CREATE creates the service if it is not running, so binding works even when
		// nothing started it.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		if (serviceBound) {
			this.unbindService(serviceConnection);
			serviceBound = false;
		}

		// floatingPointService may still be null when no connection has arrived, so onStop checks
		// it before calling reloadAndShowPanel.
		if (!needHidePanelOnStop && floatingPointService != null
				&& !floatingPointService.isFloatingServiceVisible()) {
			floatingPointService.reloadAndShowPanel();
		}

		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initPanel() {
		panelLayout = (LinearLayout) findViewById(R.id.IndicatorPanel);

		// On API 11 and above the platform home id is used; older versions use a fixed id.
		int homeId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home
				: 2131296312;

		// Hides both the home view and its parent container.
		View home = findViewById(homeId);
		((View) home.getParent()).setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		findViewById(R.id.EasyTouchPointerImg).setOnClickListener(
				new OpenEasyTouchClickListener(this));

		PreferencesHelper prefs = PreferencesHelper.getInstance();
		TypedArray colors = prefs.getAppColors();
		// Uses the same stored style index as the other screens, with white as the fallback.
		int color = colors.getColor(prefs.getCurrentPanelStyleIndex(),
				getResources().getColor(android.R.color.white));
		panelLayout.setBackgroundColor(color);
	}

	private void initTabs() {

		Intent i = getIntent();
		panelPosition = i.getIntExtra(PANEL_POSITION, -1);
		itemPosition = i.getIntExtra(ITEM_POSITION, -1);

		Bundle args = new Bundle();
		// The same Bundle instance goes to all three tabs.
		args.putInt(PANEL_POSITION, panelPosition);
		args.putInt(ITEM_POSITION, itemPosition);

		viewPager = (ViewPager) findViewById(R.id.MenuPager);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		tabAdapter = new ViewPagerAdapter(this, tabHost, viewPager);

		viewPager.setOffscreenPageLimit(2);
		tabHost.setup();
		tabHost.clearAllTabs();

		// choiceTabs must hold at least three titles.
		String[] titles = getResources().getStringArray(R.array.choiceTabs);

		tabAdapter.addTab(tabHost.newTabSpec("Tab1"), AppChoosingFragment.class, titles[0], args);
		tabAdapter.addTab(tabHost.newTabSpec("Tab2"), ActionChoosingFragment.class, titles[1], args);
		tabAdapter.addTab(tabHost.newTabSpec("Tab3"), ShortcutChoosingFragment.class, titles[2], args);
	}
}
