/*
 * Job 8: the Settings page of the main screen, with the service started and bound as the app
 * start does it (the launcher activity, then the service switch).
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.utils.NotificationHelper;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix the screen size and density, which the pixel positions in the stick-to-border
 * test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

	private Application app;
	/**
	 * Replaced on every start() call, so after a second start the field refers to the newer host.
	 */
	private AppHost host;
	private AISAppsActivity activity;
	private FloatingPointService service;
	private PreferencesHelper prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferencesHelper.getInstance();
		activity = start();
		((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		host.idle();
		activity.findViewById(R.id.settingsServiceSwitch).performClick();
		host.run();
		service = host.service(FloatingPointService.class);
	}

	private AISAppsActivity start() {
		// Launching with the package's launcher intent starts the activity as the home screen icon
		// does.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AISAppsActivity started = Robolectric.buildActivity(AISAppsActivity.class, launch).setup().get();
		host = new AppHost();
		host.run();
		return started;
	}

	private static String file(Bitmap bitmap) {
		// The file path the shadow recorded when the bitmap was decoded, which shows which image
		// file is on screen.
		return shadowOf(bitmap).getCreatedFromPath();
	}

	@Test
	public void pointStyleTapSavesMarksAndReloadsPointAndPanelCentre() {
		ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.listPointStyle)).getChildAt(0);
		// The first row holds three styles. Its third preview must come from the copied image
		// under files/images, and the first is marked at start.
		assertEquals(3, row.getChildCount());
		assertTrue(file(((BitmapDrawable) ((ImageView) row.getChildAt(2).findViewById(R.id.style_preview)).getDrawable()).getBitmap())
				.endsWith("files/images/floating_aunjai_music.png"));
		assertTrue(row.getChildAt(0).findViewById(R.id.border).isSelected());

		// Choosing the second style must save index 1, move the marked border, and reload both the
		// floating point and the panel's centre item with the new image.
		row.getChildAt(1).performClick();

		assertEquals(1, prefs.getCurrentPointStyleIndex());
		assertTrue(row.getChildAt(1).findViewById(R.id.border).isSelected());
		assertFalse(row.getChildAt(0).findViewById(R.id.border).isSelected());
		assertTrue(file(((BitmapDrawable) service.floatingPointView.getDrawable()).getBitmap()).endsWith("floating_aunjai_gift.png"));
		// The container's first child holds the panels, and a panel's last child is its centre
		// item.
		ViewGroup panel = (ViewGroup) ((ViewGroup) service.panelContainer.getChildAt(0)).getChildAt(0);
		View centre = panel.getChildAt(panel.getChildCount() - 1);
		assertTrue(file(((BitmapDrawable) centre.getBackground()).getBitmap()).endsWith("floating_aunjai_gift.png"));
	}

	@Test
	public void colourTapMarksSwatchFadesHeaderAndTintsPanel() {
		GridView grid = (GridView) activity.findViewById(R.id.gridPanelStyle);
		assertEquals(app.getResources().obtainTypedArray(R.array.app_colors).length(), grid.getCount());
		assertTrue(grid.getChildAt(0).findViewById(R.id.swatch).isSelected());

		// Position and id are both 3. The expected colour is then read from entry 3 of the app
		// colours, with 0 as the default if that entry is missing.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		host.idle();

		int colour = prefs.getAppColors().getColor(3, 0);
		assertEquals(3, prefs.getCurrentPanelStyleIndex());
		assertTrue(grid.getChildAt(3).findViewById(R.id.swatch).isSelected());
		assertFalse(grid.getChildAt(0).findViewById(R.id.swatch).isSelected());
		assertEquals(colour, ((ColorDrawable) activity.panelLayout.getBackground()).getColor());
		ImageView indicator = (ImageView) ((ViewGroup) service.rootLayout.getChildAt(1)).getChildAt(0);
		// The indicator's current drawable must carry a MULTIPLY filter in the chosen colour, so
		// the tint reaches the service's own views as well as the activity's header.
		assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY), indicator.getDrawable().getCurrent().getColorFilter());
	}

	@Test
	public void opacityDragAppliesLiveSavesOnReleaseAndComesBack() {
		View bar = activity.findViewById(R.id.seekBarAlpha);
		TextView text = (TextView) activity.findViewById(R.id.settingsAlphaText);
		assertEquals("100%", text.getText().toString());
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// The drag starts at the bar's right edge and moves to x=0, its far left.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 0, y, 0));

		// The far left shows 15%, not 0%, and that value is applied to the point's window alpha
		// while the finger is still down. The saved value stays 100 until release.
		assertEquals("15%", text.getText().toString());
		assertEquals(0.15f, service.layoutParams.alpha, 0.001f);
		assertEquals(100, prefs.getAlpha());

		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 0, y, 0));
		assertEquals(15, prefs.getAlpha());
		// A new activity instance reads the saved 15 back, so the value was stored and not only
		// shown.
		AISAppsActivity next = start();
		assertEquals("15%", ((TextView) next.findViewById(R.id.settingsAlphaText)).getText().toString());
	}

	@Test
	public void autoLaunchAndStickToBorderSaveAndStickMovesPointToBorder() {
		activity.findViewById(R.id.settingsAutoSwitch).performClick();
		// One click turns auto launch off, so it was on before the click.
		assertFalse(prefs.isAutoLaunch());

		activity.findViewById(R.id.settingsStickToBorderSwitch).performClick();
		assertFalse(prefs.isStickToBorder());
		long now = SystemClock.uptimeMillis();
		// With sticking off, the point dragged to x=700 after a touch at x=10 should stop at 700 -
		// 10 = 690. It follows the finger less the touch offset and does not jump to an edge.
		service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 700, 10, 0));
		service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now + 310, MotionEvent.ACTION_UP, 700, 10, 0));
		host.idle();
		assertEquals(690, service.layoutParams.x);

		// Turning sticking back on moves the point at once to screenWidth minus its own width, the
		// right border.
		activity.findViewById(R.id.settingsStickToBorderSwitch).performClick();
		host.idle();
		assertTrue(prefs.isStickToBorder());
		assertEquals(service.screenWidth - service.floatingPointView.getWidth(), service.layoutParams.x);
	}

	@Test
	public void serviceSwitchStopsAndStartsTheService() {
		// Set-up has bound the activity to the service, so the test starts from a bound service.
		assertTrue(activity.isServiceBound());

		activity.findViewById(R.id.settingsServiceSwitch).performClick();
		host.run();

		assertFalse(prefs.isServiceEnable());
		// After the switch goes off, the host holds no instance, the foreground state is stopped,
		// the activity is unbound and both of the service's views are off the window.
		assertNull(host.service(FloatingPointService.class));
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(activity.isServiceBound());
		assertFalse(service.floatingPointView.isAttachedToWindow());
		assertFalse(service.rootLayout.isAttachedToWindow());

		activity.findViewById(R.id.settingsServiceSwitch).performClick();
		host.run();
		// Switching back on yields a newly started instance, whose point view is attached again
		// and bound to the activity.
		FloatingPointService again = host.service(FloatingPointService.class);
		assertNotNull(again);
		assertTrue(again.floatingPointView.isAttachedToWindow());
		assertTrue(activity.isServiceBound());
	}

	@Test
	public void serviceSwitchOffCancelsTheHiddenNotification() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = SystemClock.uptimeMillis();
		// A touch down on the point is expected to post the hidden notification and set its shown
		// flag.
		service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.run();
		assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.HIDDEN_NOTIFICATION_ID));

		activity.findViewById(R.id.settingsServiceSwitch).performClick();
		host.run();

		// Turning the service off must cancel that notification and clear the flag with it.
		assertNull(shadowOf(notifications).getNotification(NotificationHelper.HIDDEN_NOTIFICATION_ID));
		assertFalse(prefs.isNotificationShown());
	}

	@Test
	public void uninstallAsksToDeleteThisPackageAndHelpDoesNothing() {
		activity.findViewById(R.id.settingsUninstallText).performClick();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// The delete request names this app's own package as a package: URI.
		assertEquals("package:" + app.getPackageName(), delete.getDataString());

		activity.findViewById(R.id.settingsHelpText).performClick();
		// The help item starts no activity at all, so the queue stays empty.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
