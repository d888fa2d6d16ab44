/*
 * Jobs 11 and 12: a tap on the point opens the two-page panel; flings and releases move between
 * pages with the indicator; a tap outside or Back closes it; its items run their slots.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.action.RingerModeAction;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingItemInfo.ItemType;
import ais.mobilelife.appstore1.utils.AppInstaller;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.FloatingItemView;
import ais.mobilelife.appstore1.views.FloatingPanelView;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Exercises the open panel held by the running service. setUp clears state, starts the service and
 * taps the point, so every test begins with page 0 open. Gestures go to the root layout or the
 * point as raw MotionEvents, and host.idle then runs the posted work before assertions. Slot
 * contents are changed in place on the FloatingItemInfo grid from PreferencesHelper. Outcomes are
 * read from the next started activity, alert dialogs, notifications and the installer's static
 * download queue. The download tests use a local catalogue server that can hold its answer until
 * released.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatingPanelTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private PreferencesHelper prefs;
	private FloatingPointService service;

	@Before
	public void setUp() {
		prefs = FloatingPointTest.freshApp(app);
		service = FloatingPointTest.start(app, host);
		tapPoint();
	}

	private void tapPoint() {
		tap(service.floatingPointView, 10, 10);
	}

	private void tap(View view, float x, float y) {
		AppStart.tap(view, x, y);
		host.idle();
	}

	/** A gesture on the open panel's window, away from the items: a fling, or a slow release. */
	private void swipe(float fromX, float toX, float toY, long step) {
		long now = SystemClock.uptimeMillis();
		View root = service.rootLayout;
		// The down is at y = 1700 on the 1920-pixel-high screen, below the ring. step sets the
		// speed: 10 ms per event moves 400 pixels in 20 ms, a fling, while 2000 ms per event is a
		// slow release.
		FloatingPointTest.touch(root, now, now, MotionEvent.ACTION_DOWN, fromX, 1700);
		FloatingPointTest.touch(root, now, now + step, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (1700 + toY) / 2);
		FloatingPointTest.touch(root, now, now + 2 * step, MotionEvent.ACTION_MOVE, toX, toY);
		FloatingPointTest.touch(root, now, now + 3 * step, MotionEvent.ACTION_UP, toX, toY);
		host.idle();
	}

	private FloatingItemView item(int page, int slot) {
		// The container's first child holds one view per page, in page order.
		ViewGroup pages = (ViewGroup) service.getPanelContainer().getChildAt(0);
		// Each page holds its two circle images, then the six ring items in slot order.
		return (FloatingItemView) ((ViewGroup) pages.getChildAt(page)).getChildAt(2 + slot);
	}

	private boolean indicatorSelected(int page) {
		// The root layout's second child is the page indicator, with one child per page; the
		// selected child marks the current page.
		return ((ViewGroup) service.rootLayout.getChildAt(1)).getChildAt(page).isSelected();
	}

	private void assertOpen() {
		assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
		assertEquals(View.VISIBLE, service.getPanelContainer().getVisibility());
		assertEquals(View.GONE, service.floatingPointView.getVisibility());
		// Each page-0 item must be visible, with its left and top margins equal to its target x
		// and y.
		for (int slot = 0; slot < 6; slot++) {
			FloatingItemView item = item(0, slot);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
			assertEquals(View.VISIBLE, item.getVisibility());
			assertEquals(item.getTargetX(), lp.leftMargin);
			assertEquals(item.getTargetY(), lp.topMargin);
		}
		// The open page reported its six items arrived, which lets the pages scroll.
		assertTrue(service.getPanelContainer().isScrollable());
	}

	private void assertClosed() {
		// Closing hides all six page-0 items and the root, and shows the point again.
		for (int slot = 0; slot < 6; slot++) {
			assertEquals(View.GONE, item(0, slot).getVisibility());
		}
		assertEquals(View.GONE, service.rootLayout.getVisibility());
		assertEquals(View.VISIBLE, service.floatingPointView.getVisibility());
	}

	/**
	 * Edits the FloatingItemInfo objects returned by getFloatingItemsInfo in place and saves
	 * nothing. The click tests depend on the panel reading those same objects.
	 */
	private FloatingItemInfo slot(int page, int slot, ItemType type, String packageName) {
		FloatingItemInfo info = prefs.getFloatingItemsInfo()[page][slot];
		info.setType(type);
		info.setPackageName(packageName);
		return info;
	}

	private Intent clickAndGetStarted(int page, int slot) {
		item(page, slot).performClick();
		host.idle();
		// Null means the click started no activity, which the action and missing-app cases check
		// for.
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertChooser(Intent started, int page, int slot) {
		assertEquals(ChooseAppActivity.class.getName(), started.getComponent().getClassName());
		// The chooser intent carries page and slot as panelPosition and itemPosition; -1 is only
		// the default used when reading them.
		assertEquals(page, started.getIntExtra("panelPosition", -1));
		assertEquals(slot, started.getIntExtra("itemPosition", -1));
		assertEquals(View.GONE, service.rootLayout.getVisibility());
	}

	@Test
	public void tapOnThePointOpensThePanelWithSixItemsOnTheRing() {
		assertOpen();
		// The pager holds exactly two pages.
		assertEquals(2, ((ViewGroup) service.getPanelContainer().getChildAt(0)).getChildCount());
	}

	@Test
	public void flingMovesOnePageAndTheIndicatorFollows() {
		assertTrue(indicatorSelected(0));
		// A 400-pixel fling to the left moves to page 1. A second one on the last page stays
		// there, and a fling to the right goes back to page 0.
		swipe(800, 400, 1700, 10);
		assertTrue(indicatorSelected(1));
		assertFalse(indicatorSelected(0));
		swipe(800, 400, 1700, 10);
		assertTrue(indicatorSelected(1));
		swipe(400, 800, 1700, 10);
		assertTrue(indicatorSelected(0));
	}

	@Test
	public void slowReleaseSnapsToTheNearerPage() {
		// A page is as wide as the 1080-pixel screen, so 540 is halfway. From 540 a slow, purely
		// vertical release snaps to page 1; from 539 it snaps back to page 0.
		service.getPanelContainer().scrollTo(540, 0);
		swipe(500, 500, 1400, 2000);
		assertTrue(indicatorSelected(1));
		service.getPanelContainer().scrollTo(539, 0);
		swipe(500, 500, 1400, 2000);
		assertTrue(indicatorSelected(0));
	}

	@Test
	public void tapOutsideOrBackClosesThePanelAndTheNextTapOpensItAgain() {
		// A tap on the root at y = 1700 falls outside the ring items and closes the panel.
		tap(service.rootLayout, 100, 1700);
		assertClosed();
		tapPoint();
		assertOpen();
		// Back is sent to the root layout as a down and up pair.
		service.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		service.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle();
		assertClosed();
		tapPoint();
		assertOpen();
		// The last page's sizing listener ran once for this opening: a later layout keeps its
		// expand animation.
		FloatingPanelView last = (FloatingPanelView) ((ViewGroup) service.getPanelContainer().getChildAt(0)).getChildAt(1);
		Animation expand = last.getExpandAnimation();
		last.requestLayout();
		host.idle();
		// The same Animation object after a fresh layout shows that the layout did not replace it.
		assertSame(expand, last.getExpandAnimation());
	}

	@Test
	public void tapLaunchesHomeStoreSettingsUserAppAndShortcutAndCloses() {
		AppStart.installPackage(app, "com.example.notes");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.notes";
		launcher.activityInfo.name = "com.example.notes.Main";
		// The package is installed and its launcher activity registered, so the USER_APP click can
		// find a launch target for it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
		slot(0, 0, ItemType.USER_APP, "com.example.notes");
		Intent note = new Intent(Intent.ACTION_VIEW, Uri.parse("content://notes/1"));
		// A shortcut slot stores its intent as the toUri(0) string.
		slot(0, 4, ItemType.USER_SHORTCUT, note.toUri(0));

		// Slot 2 of page 0 starts a MAIN intent with the HOME category.
		Intent home = clickAndGetStarted(0, 2);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertClosed();
		// Indexed by slot: slot 1 expects the first key and slot 3 the second; indexes 0 and 2
		// only fill the array.
		String[] pages = {null, "pageEasyTouch", null, "pageAISApps"};
		for (int slot : new int[] {1, 3}) {
			tapPoint();
			Intent store = clickAndGetStarted(0, slot);
			assertEquals(AISAppsActivity.class.getName(), store.getComponent().getClassName());
			assertEquals(pages[slot], store.getStringExtra("pageToOpenKey"));
			assertClosed();
		}
		tapPoint();
		assertEquals("com.example.notes", clickAndGetStarted(0, 0).getComponent().getPackageName());
		assertClosed();
		tapPoint();
		Intent shortcut = clickAndGetStarted(0, 4);
		assertEquals(Intent.ACTION_VIEW, shortcut.getAction());
		assertEquals(note.getData(), shortcut.getData());
		assertClosed();
		tapPoint();
		// A package that is not installed starts nothing, and the panel still closes.
		slot(0, 0, ItemType.USER_APP, "com.example.removed");
		assertNull(clickAndGetStarted(0, 0));
		assertClosed();
	}

	@Test
	public void tapRunsAnActionAndAnEmptySlotOpensTheChooser() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts at normal so the action's effect shows. One tap moves it to vibrate,
		// starts no activity and leaves the panel open.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		slot(0, 0, ItemType.ACTION, RingerModeAction.class.getName());
		assertNull(clickAndGetStarted(0, 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertOpen();

		// Slot 5 of page 0 is empty here, and a tap on an empty slot opens the chooser just as a
		// long press does.
		assertChooser(clickAndGetStarted(0, 5), 0, 5);
	}

	@Test
	public void longPressOpensTheChooserExceptOnTheFixedSlotsOfTheFirstPage() {
		// Slots 1 to 3 of page 0 report the long press as handled but start nothing.
		for (int slot = 1; slot <= 3; slot++) {
			assertTrue(item(0, slot).performLongClick());
			host.idle();
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		assertOpen();
		item(0, 0).performLongClick();
		host.idle();
		assertChooser(shadowOf(app).getNextStartedActivity(), 0, 0);
		item(1, 2).performLongClick();
		host.idle();
		assertChooser(shadowOf(app).getNextStartedActivity(), 1, 2);
	}

	@Test
	public void preloadedAppNotInstalledOffersAStoreLinkOrADownload() throws Exception {
		// Slot (1, 0) holds a preloaded app that is not installed. The positive button of its
		// dialog opens the store page with a VIEW intent and closes the panel.
		item(1, 0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=org.example.notes", store.getDataString());
		assertClosed();

		tapPoint();
		CatalogueServer server = new CatalogueServer();
		try {
			// hold keeps the server from answering, so the entry can be seen in the queue while
			// its download is still running.
			server.hold();
			item(1, 1).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			host.idle();
			// The static queue is read by reflection. Each entry maps the file name to the label
			// and the URL joined by ';'.
			Map<String, String> queue = ReflectionHelpers.getStaticField(AppInstaller.class, "downloadQueue");
			assertEquals("Calculator;http://127.0.0.1:8765/apk/app.apk", queue.get("app.apk"));
			server.release();
			// Once released, the download finishes and its entry leaves the queue.
			assertTrue(host.await(queue::isEmpty));
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedDownloadSaysSoAndLeavesTheQueue() {
		// Nothing serves the APK here.
		item(1, 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The failure is reported on notification 888, with the app's label in the title, and the
		// entry is removed from the queue.
		assertTrue(host.await(() -> shadowOf(nm).getNotification(888) != null));
		Notification failed = shadowOf(nm).getNotification(888);
		assertEquals("Download failed \"Calculator\"", failed.extras.getString(Notification.EXTRA_TITLE));
		Map<String, String> queue = ReflectionHelpers.getStaticField(AppInstaller.class, "downloadQueue");
		assertTrue(queue.isEmpty());
	}

	@Test
	public void cancelledDownloadGivesWayToTheOneQueuedAfterIt() throws Exception {
		CatalogueServer server = new CatalogueServer();
		try {
			server.hold();
			// Slot (1, 4) is pointed at a second served file. With the server held, two downloads
			// queue in click order, app.apk first.
			server.put("/apk/camera.apk", "camera");
			prefs.getFloatingItemsInfo()[1][4].setDownloadUrl("http://127.0.0.1:8765/apk/camera.apk");
			for (int slot : new int[] {1, 4}) {
				item(1, slot).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				host.idle();
			}
			Map<String, String> queue = ReflectionHelpers.getStaticField(AppInstaller.class, "downloadQueue");
			assertEquals(Arrays.asList("app.apk", "camera.apk"), new ArrayList<>(queue.keySet()));
			// The download notification's cancel broadcast reaches the service, which drops the
			// running download and starts the one that waits.
			app.sendBroadcast(new Intent(AppInstaller.ACTION_CANCEL_DOWNLOAD));
			host.idle();
			assertEquals(Arrays.asList("camera.apk"), new ArrayList<>(queue.keySet()));
			server.release();
			assertTrue(host.await(() -> queue.isEmpty()));
			// Only the camera file reaches an install intent, its data path holds the served
			// bytes, and no other activity start follows.
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals("camera", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}
}
