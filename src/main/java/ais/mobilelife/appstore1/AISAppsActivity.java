/*
 * Runs the main screen: a colored title panel over three swipeable tabs whose pages are, in order,
 * the apps, games and settings fragments. onCreate builds the views and tabs, reports a screen
 * view, copies density-specific images into internal storage the first time, picks the opening
 * page from the launch intent and starts an asynchronous version check. Every onStart registers a
 * receiver for the BIND_SERVICE and UNBIND_SERVICE actions and starts FloatingPointService, and
 * every onStop undoes both through unbindAndUnregister. The panel color always comes from the
 * stored panel style index looked up in PreferencesHelper's color array.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.adapter.ViewPagerAdapter;
import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.AisGamesFragment;
import ais.mobilelife.appstore1.fragment.SettingsFragment;
import ais.mobilelife.appstore1.models.AppVersion;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.GATrackerHelper;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;

public class AISAppsActivity extends ActionBarActivity implements
		OnPageChangeListener {

	/**
	 * Its background is the color at the stored panel style index; animateActionBarColorTo changes
	 * that index.
	 */
	LinearLayout panelLayout;

	private TextView titleView;

	private ImageView iconView;

	private ImageButton actionButton;

	private ViewPager viewPager;

	private TabHost tabHost;
	private ViewPagerAdapter tabAdapter;

	/**
	 * handleIntent reads this extra key: PAGE_EASY_TOUCH opens page 2 (settings), and any other
	 * value, or none, opens page 0.
	 */
	public static final String PAGE_TO_OPEN_KEY = "pageToOpenKey";
	public static final String PAGE_EASY_TOUCH = "pageEasyTouch";
	public static final String PAGE_AIS_APP = "pageAISApps";

	/**
	 * Broadcast actions that registerStateReceiver adds to stateReceiver's filter.
	 */
	public static final String BIND_SERVICE = "ENABLE_BIND";
	public static final String UNBIND_SERVICE = "DISABLE_BIND";

	/**
	 * Returned by the getters; unbindAndUnregister sets serviceBound back to false only when
	 * unbindService does not throw.
	 */
	FloatingPointService floatingPointService;
	boolean serviceBound = false;
	/**
	 * A later call to setFloatingPointServiceStateListener replaces the stored listener.
	 */
	FloatingPointServiceStateListener floatingPointListener;
	/**
	 * Created in startService and reused by stopService, so stopService needs an earlier
	 * startService call.
	 */
	private Intent serviceIntent;

	/***
	 * Returns the FloatingPointService instance
	 * 
	 * @return FloatingPointService instance
	 */
	public FloatingPointService getFloatingPointService() {
		return floatingPointService;
	}

	/***
	 * return the state of bind (connected state)
	 * 
	 * @return whether the service is bound or not
	 */
	public boolean isServiceBound() {
		return serviceBound;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to the running activity applies its page request again.
		handleIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ais_apps);

		initViews();
		initTabs();

		GATrackerHelper.initializeForActivity(this);
		GATrackerHelper.sendScreenView("AIS Apps Main Screen");

		copyImageAssets();

		// Must come after initTabs, because handleIntent moves viewPager.
		handleIntent(getIntent());

		loadAppVersion();
	}

	private void loadAppVersion() {
		try {
			// Ion fetches the URL, parses the response into AppVersion and hands it to
			// VersionCheckCallback; an exception while setting up the request is dropped, so
			// startup goes on.
			Ion.with(this).load(getString(R.string.app_version_url))
					.as(AppVersion.class)
					.setCallback(new VersionCheckCallback(this));
		} catch (Exception e) {
		}
	}

	/***
	 * Shows a not-cancelable dialog to user with OK and Cancel button.
	 * 
	 * @param downloadUrl
	 *            The value handed to the OK button's listener
	 */
	final void showConfirmDialog(final String downloadUrl) {
		// setCancelable(false) stops back or an outside touch from dismissing the dialog, so the
		// user must choose: OK passes downloadUrl to DownloadOnClickListener, Cancel goes to
		// FinishOnClickListener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.updateVersionTitle)
				.setMessage(getString(R.string.updateVersionMessage))
				.setPositiveButton(android.R.string.ok,
						new DownloadOnClickListener(this, downloadUrl))
				.setNegativeButton(android.R.string.cancel,
						new FinishOnClickListener(this)).setCancelable(false)
				.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart and pairs with unbindAndUnregister in onStop.
		startService();
	}

	@Override
	protected void onStop() {
		// Releases the binding and the receiver before the superclass stops the activity.
		unbindAndUnregister();

		super.onStop();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step with swipes.
		tabHost.setCurrentTab(position);
		// Pages 0 and 1 show the app name centered and hide the icon; page 2 shows the settings
		// title left-aligned with the icon visible. The action button is hidden on every page, and
		// any other position leaves the header unchanged.
		switch (position) {
		case 0:
		case 1:
			titleView.setText(R.string.nameAppIndicate);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			iconView.setVisibility(View.INVISIBLE);
			actionButton.setVisibility(View.GONE);
			break;
		case 2:
			titleView.setText(R.string.settingTitle);
			titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			iconView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void startService() {
		// The receiver is registered before the service is started, so it is already in place when
		// the service runs.
		registerStateReceiver();
		serviceIntent = new Intent(this, FloatingPointService.class);
		startService(serviceIntent);
	}

	public void stopService() {
		// Passing true also removes the foreground notification before the service is stopped.
		floatingPointService.stopForeground(true);
		stopService(serviceIntent);

		unbindAndUnregister();
	}

	public void setFloatingPointServiceStateListener(
			FloatingPointServiceStateListener floatingPointListener) {
		this.floatingPointListener = floatingPointListener;
	}

	/**
	 * Fades the color in two chained 100 ms steps: from the current style color to white, then
	 * from white to the color at nextIndex, so a change from index 0 to 3 fades color 0 into white
	 * and white into color 3 over about 200 ms. An index missing from the array falls back to
	 * white.
	 */
	public void animateActionBarColorTo(int nextIndex) {

		TypedArray appColors = PreferencesHelper.getInstance().getAppColors();

		final int currentIndex = PreferencesHelper.getInstance()
				.getCurrentPanelStyleIndex();
		final int defaultColor = getResources().getColor(android.R.color.white);
		final int prevColor = appColors.getColor(currentIndex, defaultColor);

		final int nextColor = appColors.getColor(nextIndex, defaultColor);

		final float[] outHsvCurrent = new float[3];
		final float[] outHsvDefault = new float[3];
		final float[] outHsvNext = new float[3];
		// One output array shared by both update listeners, each filling it with its blended HSV
		// value.
		final float[] outHsvDest = new float[3];

		// Saved before the animation starts, so code reading the index during the fade already
		// sees nextIndex.
		PreferencesHelper.getInstance().setCurrentPanelStyleIndex(nextIndex);

		Color.colorToHSV(prevColor, outHsvCurrent);
		Color.colorToHSV(defaultColor, outHsvDefault);
		Color.colorToHSV(nextColor, outHsvNext);

		ValueAnimator colorAnim = ValueAnimator.ofFloat(0f, 1f);
		colorAnim.setDuration(100);
		colorAnim
				.addUpdateListener(new HsvColorUpdateListener(this, outHsvDest,
						outHsvCurrent, outHsvDefault));

		final ValueAnimator colorAnim2 = ValueAnimator.ofFloat(0f, 1f);
		colorAnim2.setDuration(100);
		colorAnim2
				.addUpdateListener(new HsvColorUpdateListener(this,
						outHsvDest, outHsvDefault, outHsvNext));

		// colorAnim2 is only passed to a listener on colorAnim, so colorAnim is the only animator
		// started here.
		colorAnim.addListener(new RestartOnEndAnimatorListener(this, colorAnim2));

		colorAnim.start();

	}

	private void initViews() {
		panelLayout = (LinearLayout) findViewById(R.id.IndicatorPanel);
		titleView = (TextView) findViewById(R.id.TxtViewTitle);
		iconView = (ImageView) findViewById(R.id.ImgViewMenuExit);
		actionButton = (ImageButton) findViewById(R.id.EasyTouchPointerImg);

		TypedArray colors = PreferencesHelper.getInstance().getAppColors();
		int colorIndex = PreferencesHelper.getInstance()
				.getCurrentPanelStyleIndex();
		int defaultColor = getResources().getColor(android.R.color.white);
		// Falls back to white when the stored index has no entry in the color array.
		int color = colors.getColor(colorIndex, defaultColor);
		panelLayout.setBackgroundColor(color);

		iconView.setVisibility(View.INVISIBLE);
		actionButton.setVisibility(View.GONE);
		// The button starts hidden; onPageSelected keeps it hidden on every page.
		actionButton.setOnClickListener(new NoOpViewClickListener(this));
	}

	private void initTabs() {
		viewPager = (ViewPager) findViewById(R.id.MenuPager);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		tabAdapter = new ViewPagerAdapter(this, tabHost, viewPager);

		// With three pages, a limit of 2 keeps all of them alive, so swiping never rebuilds a
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		tabHost.setup();
		// Clears any tabs already in the host before the three are added, so a second setup does
		// not stack duplicates.
		tabHost.clearAllTabs();

		// The tabs array must hold at least three titles, or the index 2 lookup throws.
		String[] titles = getResources().getStringArray(R.array.tabs);

		tabAdapter.addTab(tabHost.newTabSpec("Tab1"), AisAppsFragment.class,
				titles[0]);
		tabAdapter.addTab(tabHost.newTabSpec("Tab2"), AisGamesFragment.class,
				titles[1]);
		tabAdapter
				.addTab(tabHost.newTabSpec("Tab3"), SettingsFragment.class,
						titles[2]);
		viewPager.setOnPageChangeListener(this);
	}

	private void releaseResources() {

	}

	private void copyImageAssets() {
		// An existing images directory counts as a finished copy, so the asset copy runs only
		// while the directory is missing.
		File rootPath = new File(getFilesDir().getPath() + "/images");

		if (!rootPath.isDirectory()) {

			// 0. Create folder
			rootPath.mkdir();

			// 1. Get DPI folder name
			String assetsFolderName;

			int dpi = getResources().getDisplayMetrics().densityDpi;
			// Low density falls back to the mdpi set, and xxxhdpi and any unlisted density use
			// xxhdpi; for example, densityDpi 213 matches no case and gets images/xxhdpi.
			switch (dpi) {
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
				assetsFolderName = "images/mdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				assetsFolderName = "images/hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				assetsFolderName = "images/xhdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
			case DisplayMetrics.DENSITY_XXXHIGH:
				assetsFolderName = "images/xxhdpi";
				break;
			default:
				assetsFolderName = "images/xxhdpi";
				break;
			}

			// 2. Copy files from assets folder to storage folder
			AunjaiResourcesManager.copyAssetsToStorage(this, assetsFolderName,
					"images");
		}
	}

	/***
	 * Register state receiver for listening to service state changes
	 */
	private void registerStateReceiver() {
		IntentFilter filters = new IntentFilter();
		filters.addAction(BIND_SERVICE);
		filters.addAction(UNBIND_SERVICE);
		registerReceiver(stateReceiver, filters);
	}

	/***
	 * Creates the service connection.
	 */
	ServiceConnection serviceConnection = new FloatingPointServiceConnection(
			this);

	/***
	 * Broadcast receiver.
	 */
	private BroadcastReceiver stateReceiver = new ServiceBindReceiver(this);

	/***
	 * Unbinds and unregisters the previously bound service and receiver
	 */
	final void unbindAndUnregister() {
		// Each step has its own try, so an IllegalArgumentException from one (for example,
		// unbinding while nothing is bound) still lets the other run, and calling this twice, as
		// stopService followed by onStop does, is harmless.
		try {
			unbindService(serviceConnection);
			serviceBound = false;
		} catch (IllegalArgumentException ex) {
		}
		try {
			unregisterReceiver(stateReceiver);
		} catch (IllegalArgumentException ex) {
		}
	}

	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String pageToOpen = extras.getString(PAGE_TO_OPEN_KEY);
			// Only an exact PAGE_EASY_TOUCH value selects page 2; empty and other values select
			// page 0.
			if (!TextUtils.isEmpty(pageToOpen)
					&& pageToOpen.equals(PAGE_EASY_TOUCH))
				viewPager.setCurrentItem(2);
			else
				viewPager.setCurrentItem(0);
		} else {
			if (viewPager != null)
				viewPager.setCurrentItem(0);
		}
	}

	/**
	 * Callbacks for the floating service connecting, with its instance, and disconnecting.
	 */
	public interface FloatingPointServiceStateListener {
		void onFloatingPointServiceConnected(FloatingPointService fpService);

		void onFloatingPointServiceDisconnected();
	}
}
