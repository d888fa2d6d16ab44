/*
 * Jobs 9 and 10: the floating point service starts (activity, boot, hidden notification), keeps a
 * foreground notification and binds back to the activity; the point drags within the screen,
 * snaps or flings to a border, hides to a notification on a long press.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Covers the point's service from start to hide. Static helpers here copy the assets, start the
 * service through AppHost and send raw touch events, and the chooser and panel tests reuse them.
 * The screen is 360 by 640 dp at xxhdpi, scale 3, which gives 1080 by 1920 pixels and so the
 * limits maxX and maxY that drags are clamped to. Preferences are set before the service starts.
 * The drag and fling helpers step the time field for each event and reset it after idling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatingPointTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private PreferencesHelper prefs;
	private FloatingPointService service;
	private View point;
	private long time;

	@Before
	public void setUp() {
		prefs = freshApp(app);
	}

	/** Puts the point images where the app's first run copies them. */
	static PreferencesHelper freshApp(Application app) {
		AunjaiResourcesManager.copyAssetsToStorage(app, "images/xxhdpi", "images");
		// The shared helper is returned so callers can set flags before the service starts.
		return PreferencesHelper.getInstance();
	}

	/** Starts the enabled service as the system does on a start request. */
	static FloatingPointService start(Application app, AppHost host) {
		// The service is enabled before the start request; the activity and boot tests show that
		// both of those paths need this flag.
		PreferencesHelper.getInstance().setServiceEnable(true);
		app.startService(new Intent(app, FloatingPointService.class));
		// host.run drives the service's creation and start, and the running instance is then taken
		// from the host.
		host.run();
		return host.service(FloatingPointService.class);
	}

	/**
	 * Builds a single event, dispatches it synchronously and recycles it. Events of one gesture
	 * share the same downTime.
	 */
	static void touch(View view, long downTime, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void startPoint(boolean stickToBorder) {
		// Stick-to-border is set before the service starts.
		prefs.setStickToBorder(stickToBorder);
		service = start(app, host);
		point = service.floatingPointView;
		time = SystemClock.uptimeMillis();
	}

	/** A slow drag from (x0, y0) through the given points, released at the last one. */
	private void drag(float x0, float y0, float... to) {
		long down = time;
		touch(point, down, time, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 0; i < to.length; i += 2) {
			// Events are 1000 ms apart, slow enough to count as a drag rather than a fling.
			time += 1000;
			touch(point, down, time, MotionEvent.ACTION_MOVE, to[i], to[i + 1]);
		}
		time += 1000;
		touch(point, down, time, MotionEvent.ACTION_UP, to[to.length - 2], to[to.length - 1]);
		host.idle();
		// Time is reset to the current clock after idling, ready for the next gesture.
		time = SystemClock.uptimeMillis();
	}

	private void fling(float x0, float x1) {
		long down = time;
		// Moves 300 pixels sideways in 30 ms at y = 300, fast enough to count as a fling toward
		// the direction of motion.
		touch(point, down, down, MotionEvent.ACTION_DOWN, x0, 300);
		touch(point, down, down + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 300);
		touch(point, down, down + 20, MotionEvent.ACTION_MOVE, x1, 300);
		touch(point, down, down + 30, MotionEvent.ACTION_UP, x1, 300);
		host.idle();
		time = SystemClock.uptimeMillis();
	}

	@Test
	public void activityStartsTheServiceOnceEnabledAndItBindsBack() {
		// As on a device, unbinding does not call onServiceDisconnected (which unbinds again).
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		ActivityController<AISAppsActivity> controller = Robolectric.buildActivity(AISAppsActivity.class).setup();
		host.run();
		// While the service is not enabled, setting up the activity starts nothing.
		assertNull(host.service(FloatingPointService.class));

		prefs.setServiceEnable(true);
		// Restarting the activity after enabling makes it start and bind the service.
		controller.pause().stop().restart();
		host.run();
		service = host.service(FloatingPointService.class);
		assertTrue(service.floatingPointView.isAttachedToWindow());
		assertEquals(View.VISIBLE, service.floatingPointView.getVisibility());
		assertEquals(6765, shadowOf(service).getLastForegroundNotificationId());
		Notification foreground = shadowOf(service).getLastForegroundNotification();
		Intent opens = shadowOf(foreground.contentIntent).getSavedIntent();
		assertEquals(AISAppsActivity.class.getName(), opens.getComponent().getClassName());
		// Tapping the foreground notification opens the activity with the page key checked here.
		assertEquals("pageEasyTouch", opens.getStringExtra("pageToOpenKey"));
		assertSame(service, controller.get().getFloatingPointService());
		assertTrue(controller.get().isServiceBound());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenEnabledWithAutoLaunch() {
		// Each case is {enabled, autoLaunch, expected start}; only the case with both set starts
		// the service.
		boolean[][] cases = {{true, true, true}, {true, false, false}, {false, true, false}};
		for (boolean[] c : cases) {
			prefs.setServiceEnable(c[0]);
			prefs.setAutoLaunch(c[1]);
			shadowOf(app).clearStartedServices();
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			host.idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(c[2], started != null
					&& started.getComponent().getClassName().equals(FloatingPointService.class.getName()));
		}
	}

	@Test
	public void dragStaysWithinTheScreenAndIsKeptWithoutStickToBorder() {
		startPoint(false);
		// The starting position is kept for the check after the drag.
		int x = service.layoutParams.x;
		int y = service.layoutParams.y;
		// The limits are the screen size minus the point's size, and for y also minus the status
		// bar. For example, maxX is 1080 minus the point's width.
		assertEquals(1080 - point.getWidth(), service.maxX);
		assertEquals(1920 - point.getHeight() - service.statusBarHeight, service.maxY);

		long down = time;
		touch(point, down, down, MotionEvent.ACTION_DOWN, 100, 400);
		// A move far past the screen clamps to maxX and maxY, and a move far negative clamps to 0.
		touch(point, down, down + 1000, MotionEvent.ACTION_MOVE, 5000, 5000);
		assertEquals(service.maxX, service.layoutParams.x);
		assertEquals(service.maxY, service.layoutParams.y);
		touch(point, down, down + 2000, MotionEvent.ACTION_MOVE, -5000, -5000);
		assertEquals(0, service.layoutParams.x);
		assertEquals(0, service.layoutParams.y);
		touch(point, down, down + 3000, MotionEvent.ACTION_MOVE, 300, 550);
		touch(point, down, down + 4000, MotionEvent.ACTION_UP, 300, 550);
		host.idle();

		// The finger moved from (100, 400) to (300, 550), a net (+200, +150). Without
		// stick-to-border the point stays there and the same values are saved.
		assertEquals(x + 200, service.layoutParams.x);
		assertEquals(y + 150, service.layoutParams.y);
		assertEquals(x + 200, prefs.getFloatingPointLastX());
		assertEquals(y + 150, prefs.getFloatingPointLastY());
	}

	@Test
	public void releaseSnapsToTheNearerBorder() {
		startPoint(true);
		assertEquals(0, service.layoutParams.x);
		int half = point.getWidth() / 2;

		// The point's middle on the screen's middle goes right, one pixel left of it goes left.
		drag(10, 400, 10 + 540 - half, 400);
		assertEquals(1080 - point.getWidth(), service.layoutParams.x);
		assertEquals(1080 - point.getWidth(), prefs.getFloatingPointLastX());

		// From the right border the finger move takes x to 539 - half, putting the middle at 539,
		// so the point snaps left to 0.
		drag(600, 400, 600 - (1080 - point.getWidth()) + 539 - half, 400);
		assertEquals(0, service.layoutParams.x);
		assertEquals(0, prefs.getFloatingPointLastX());
	}

	@Test
	public void flingSendsThePointToThatSideAndATapStillOpensThePanel() {
		startPoint(true);
		// A fling right from 20 to 320 sends the point to the right border, and the fling left
		// from 700 to 400 sends it to the left one.
		fling(20, 320);
		assertEquals(1080 - point.getWidth(), service.layoutParams.x);
		assertEquals(1080 - point.getWidth(), prefs.getFloatingPointLastX());
		fling(700, 400);
		assertEquals(0, service.layoutParams.x);

		// A 50 ms down and up on one spot after the flings is still a tap, and it opens the panel.
		touch(point, time, time, MotionEvent.ACTION_DOWN, 10, 10);
		touch(point, time, time + 50, MotionEvent.ACTION_UP, 10, 10);
		host.idle();
		assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
	}

	@Test
	public void longPressHidesThePointToANotificationThatBringsItBack() throws Exception {
		startPoint(true);
		// A down with no up becomes a long press once host.run lets the posted work run.
		touch(point, time, time, MotionEvent.ACTION_DOWN, 10, 300);
		host.run();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification hidden = shadowOf(nm).getNotification(1234);
		// The point hides: notification 1234 is posted, the view leaves the window, the service is
		// gone and the shown flag is saved.
		assertNotNull(hidden);
		assertFalse(point.isAttachedToWindow());
		assertNull(host.service(FloatingPointService.class));
		assertTrue(prefs.isNotificationShown());

		// Sending the notification's content intent restarts the service, restores the point and
		// the foreground notification, and clears the flag.
		hidden.contentIntent.send();
		host.run();
		service = host.service(FloatingPointService.class);
		assertTrue(service.floatingPointView.isAttachedToWindow());
		assertEquals(View.VISIBLE, service.floatingPointView.getVisibility());
		assertEquals(6765, shadowOf(service).getLastForegroundNotificationId());
		assertFalse(prefs.isNotificationShown());
	}
}
