/*
 * The main screen's own jobs: the opening page from the pageToOpenKey extra (also on a new intent),
 * tabs and header following the pages, the first-run copy of the density's images, and the screen
 * view sent to the analytics tracker (GoogleAnalytics in dry run, which logs the hit it would send).
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.adapter.ViewPagerAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The xhdpi qualifier matches the images/xhdpi asset folder that the copy test compares against
 * the files written under the app's files directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test gets its own AppHost, which launch and the tests use to let posted and background
	 * work finish before they assert.
	 */
	private final AppHost host = new AppHost();

	@Before
	public void setUp() {
		// GA's dry run: it logs the hit it would send and sends nothing.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		GoogleAnalytics.getInstance(app).setDryRun(true);
	}

	/**
	 * A null page leaves the extra out, so the activity opens with no page asked for; the tests
	 * then expect pager index 0. setup() drives create, start, resume and visible, and host.idle()
	 * afterwards lets work the activity posted during start-up land before the caller reads the
	 * pager.
	 */
	private ActivityController<AISAppsActivity> launch(String page) {
		Intent intent = new Intent(app, AISAppsActivity.class);
		if (page != null) {
			intent.putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, page);
		}
		ActivityController<AISAppsActivity> controller = Robolectric.buildActivity(AISAppsActivity.class, intent).setup();
		host.idle();
		return controller;
	}

	@Test
	public void opensThePageAskedForAlsoOnANewIntent() {
		ActivityController<AISAppsActivity> controller = launch(AISAppsActivity.PAGE_EASY_TOUCH);
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.MenuPager);
		// PAGE_EASY_TOUCH is expected to select the third page, index 2.
		assertEquals(2, pager.getCurrentItem());

		// An unknown page name delivered to the running activity moves the pager back to index 0.
		// The second newIntent then shows the known key still works through onNewIntent, not only
		// at create.
		controller.newIntent(new Intent(app, AISAppsActivity.class).putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, "other"));
		host.idle();
		assertEquals(0, pager.getCurrentItem());
		controller.newIntent(new Intent(app, AISAppsActivity.class).putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, AISAppsActivity.PAGE_EASY_TOUCH));
		host.idle();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void recreatedScreenFindsThePageFragmentItShows() {
		ActivityController<AISAppsActivity> controller = launch(null);
		// recreate() destroys the activity and builds a new one, with the FragmentManager
		// restoring the page fragments from saved state.
		controller.recreate();
		host.idle();
		// Reads the private tabAdapter field by name, so renaming that field breaks this test.
		// isAdded() then shows the fragment the adapter hands back is attached to the new
		// activity.
		ViewPagerAdapter adapter = ReflectionHelpers.getField(controller.get(), "tabAdapter");
		assertTrue(adapter.findFragment(0).isAdded());
	}

	@Test
	public void tabsAndHeaderFollowTapsAndSwipes() {
		AISAppsActivity activity = launch(null).get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.MenuPager);
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		TextView title = (TextView) activity.findViewById(R.id.TxtViewTitle);
		View icon = activity.findViewById(R.id.ImgViewMenuExit);

		// A tap on the third tab widget should move the pager. settle() is needed because the
		// pager scrolls there by animation, not at once.
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		settle(activity);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.settingTitle), title.getText().toString());
		// The mask keeps only the horizontal part of the title's gravity, so vertical bits set
		// alongside it do not affect the comparison.
		assertEquals(Gravity.LEFT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(View.VISIBLE, icon.getVisibility());

		// Dragging left to right brings in the previous page, 2 to 1. The tab, title text, title
		// alignment and exit icon must all follow a change that starts in the pager, not in the
		// tabs.
		swipeRight(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(activity.getString(R.string.nameAppIndicate), title.getText().toString());
		assertEquals(Gravity.CENTER_HORIZONTAL, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(View.INVISIBLE, icon.getVisibility());
	}

	/**
	 * The finger starts at 20% of the width and moves 12% of the width every 10 ms for five steps,
	 * ending at 80%; the up event lands on the same 80% at 60 ms. On a 720 px wide pager that is
	 * 144 px to 576 px, far and fast enough for the pager to settle on the previous page.
	 */
	private void swipeRight(View view) {
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float from = view.getWidth() * 0.2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, from + i * view.getWidth() * 0.12f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, from + view.getWidth() * 0.6f, y, 0));
		settle((Activity) view.getContext());
	}

	/** Lets scroll animations run: the looper moves on and the screen is drawn, which steps them. */
	static void settle(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's own size, so the decor must already be laid out; a zero
		// width or height makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 40 rounds of 25 ms give one second of looper time. Each draw lets the pager run
		// computeScroll, which is what steps its scroller forward.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			decor.draw(canvas);
		}
	}

	@Test
	public void copiesTheDensityImagesOnlyOnTheFirstRun() throws Exception {
		File images = new File(app.getFilesDir(), "images");
		// The images folder must not exist before the first launch, or the test could not tell a
		// copy from leftovers.
		assertFalse(images.exists());
		launch(null);
		String[] names = app.getAssets().list("images/xhdpi");
		assertTrue(names.length > 0);
		// Every file in the density's asset folder must match its copy byte for byte; the file
		// name is the assertion message.
		for (String name : names) {
			try (InputStream in = app.getAssets().open("images/xhdpi/" + name)) {
				assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(new File(images, name).toPath()));
			}
		}

		// Any one file serves, and names[0] depends only on the asset listing order. After it is
		// deleted, a second launch leaving it missing shows the copy runs only when the images are
		// not there yet.
		File copied = new File(images, names[0]);
		assertTrue(copied.delete());
		launch(null);
		assertFalse(copied.exists());
	}

	@Test
	public void sendsTheScreenViewToTheTracker() {
		launch(null);
		// In dry run, GoogleAnalytics writes the hit it would send to the GAv4 log tag. await
		// polls the log until a line shows a screenview hit type (t) with the screen name as the
		// cd parameter, since the hit is built off the main thread.
		assertTrue(host.await(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(
				log -> log.msg.contains("t=screenview") && log.msg.contains("cd=AIS Apps Main Screen"))));
	}
}
