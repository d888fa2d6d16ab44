/*
 * The catalogue jobs through the main screen against CatalogueServer: the Apps and Games tabs, the
 * row's open/install label (OnClickRunInstallApp), More -> DescriptionActivity with its screenshot
 * slider, and the version check. Ion and Picasso run for real; host.await idles until they answer.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.AisGamesFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CatalogueTest {

	/**
	 * The Robolectric application: its shadow records started activities, and installApp registers
	 * packages on its package manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * As a field, host is built before setUp runs, so its constructor has already swapped
	 * Robolectric's started-services list before any activity is built.
	 */
	private final AppHost host = new AppHost();
	private CatalogueServer server;
	/**
	 * Set only by launch(). page(), list() and loaded() read the activity through it, so each of
	 * them needs launch() to have run first.
	 */
	private ActivityController<AISAppsActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Retries building the server while binding fails with BindException, sleeping 200 ms
		// between tries. Because i reaches 50 only on the 51st failure, that failure propagates
		// and aborts the test, about 10 s after the first try.
		for (int i = 0; server == null; i++) {
			try {
				server = new CatalogueServer();
			} catch (BindException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		// Notes is installed with a launcher activity before every test, which gives row 0 the
		// openApp label and a component for its label to start.
		installApp("com.example.notes");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers pkg together with a pkg + ".Main" activity that has a MAIN/LAUNCHER filter. For
	 * example, "com.example.tasks" gets com.example.tasks.Main.
	 */
	private void installApp(String pkg) {
		AppStart.installPackage(app, pkg);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private AISAppsActivity launch() {
		// setup() takes the activity through create, start and resume, but it does not wait for
		// the catalogue; loaded() does that.
		controller = Robolectric.buildActivity(AISAppsActivity.class).setup();
		return controller.get();
	}

	private AISAppsActivity launchLoaded() {
		launch();
		return loaded();
	}

	private AISAppsActivity loaded() {
		// Both lists get an adapter only after their catalogue answers arrive. If await's 200
		// rounds run out first, the assertion fails. The extra idle afterwards lets the rows be
		// laid out before tests read children.
		assertTrue(host.await(() -> list(AisAppsFragment.class).getAdapter() != null
				&& list(AisGamesFragment.class).getAdapter() != null));
		host.idle();
		return controller.get();
	}

	private View page(Class<? extends Fragment> type) {
		for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		// Fails with the fragment's class name when the support FragmentManager holds no fragment
		// of that type.
		throw new AssertionError(type.getSimpleName());
	}

	private ListView list(Class<? extends Fragment> type) {
		return (ListView) page(type).findViewById(R.id.ais_app_list);
	}

	private View row(int position) {
		ListView list = list(AisAppsFragment.class);
		// ListView children exist only for rows on screen, so the adapter position is shifted by
		// the first visible one. For example, with the first visible position 0, position 2 is
		// child 2; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void click(View row, int id) {
		row.findViewById(id).performClick();
		host.idle();
	}

	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static int bitmapWidth(ImageView image) {
		Drawable drawable = image.getDrawable();
		// Gives -1 while the ImageView holds anything other than a BitmapDrawable, so an await on
		// 96 (icons) or 180 (screenshots) keeps waiting until the image has loaded.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	private void clickButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Unlike host.idle, this runs only what is already due and does not move the clock
		// forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appsAndGamesTabsListTheCatalogue() {
		// Holding the answers before launch keeps both tabs in their loading state long enough to
		// be checked.
		server.hold();
		launch();
		for (Class<? extends Fragment> tab : Arrays.asList(AisAppsFragment.class, AisGamesFragment.class)) {
			assertEquals(app.getString(R.string.loading), text(page(tab), R.id.loadingMessage));
			assertEquals(View.GONE, list(tab).getVisibility());
		}
		server.release();
		loaded();
		View notes = row(0);
		assertEquals("Notes", text(notes, R.id.appTitle));
		assertEquals("Write and keep short notes.", text(notes, R.id.txtDescriptionBody));
		assertEquals(app.getString(R.string.openApp), text(notes, R.id.installLabel));
		assertEquals(app.getString(R.string.installApp), text(row(1), R.id.installLabel));
		// The icon arrives through Picasso off the main thread, so its width is awaited rather
		// than read at once.
		assertTrue(host.await(() -> bitmapWidth((ImageView) row(0).findViewById(R.id.appIcon)) == 96));

		ListView games = list(AisGamesFragment.class);
		assertEquals(3, games.getCount());
		// The Games tab is not the one shown, so the Chess row at position 2 is built straight
		// from the adapter instead of being read from the ListView's children.
		View chess = games.getAdapter().getView(2, null, games);
		assertEquals("Chess", text(chess, R.id.appTitle));
		assertEquals("Play chess against the phone.", text(chess, R.id.txtDescriptionBody));
		assertEquals(app.getString(R.string.installApp), text(chess, R.id.installLabel));
		// version.json has the app's own versionCode: no update is offered
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serverErrorShowsTheErrorText() {
		// Both list files fail, so each tab must switch from the loading text to the error text on
		// its own.
		server.fail("/apps.json");
		server.fail("/games.json");
		launch();
		String error = app.getString(R.string.error_cannot_load_content);
		assertTrue(host.await(() -> error.equals(text(page(AisAppsFragment.class), R.id.loadingMessage))
				&& error.equals(text(page(AisGamesFragment.class), R.id.loadingMessage))));
	}

	@Test
	public void headerTapExpandsARowAndCollapsesTheOneBefore() {
		launchLoaded();
		click(row(0), R.id.headerRow);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.detailsContainer).getVisibility());
		// Expanding row 1 must collapse row 0. The third tap then shows that tapping an expanded
		// header collapses it.
		click(row(1), R.id.headerRow);
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.detailsContainer).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.detailsContainer).getVisibility());
		click(row(1), R.id.headerRow);
		assertEquals(View.GONE, row(1).findViewById(R.id.detailsContainer).getVisibility());
	}

	@Test
	public void installedMarksRefreshOnResume() {
		launchLoaded();
		ListView games = list(AisGamesFragment.class);
		assertEquals(app.getString(R.string.installApp), text(row(2), R.id.installLabel));
		assertEquals(app.getString(R.string.installApp), text(games.getAdapter().getView(0, null, games), R.id.installLabel));
		installApp("com.example.tasks");
		installApp("com.example.puzzle");
		// Only a pause and a resume run between the installs and the checks, so the labels must
		// change on the resume path.
		controller.pause().resume();
		host.idle();
		assertEquals(app.getString(R.string.openApp), text(row(2), R.id.installLabel));
		assertEquals(app.getString(R.string.openApp), text(games.getAdapter().getView(0, null, games), R.id.installLabel));
	}

	@Test
	public void labelLaunchesAnInstalledAppAndOpensAPlayStoreItem() {
		launchLoaded();
		click(row(0), R.id.installLabel);
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), nextActivity().getComponent());
		click(row(1), R.id.installLabel);
		Intent view = nextActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Row 1 is not installed, so its label opens the Play Store page for its package id
		// instead of launching it.
		assertEquals("https://play.google.com/store/apps/details?id=com.example.weather", view.getDataString());
	}

	@Test
	public void unknownSourcesOffAsksToEnableThem() {
		launchLoaded();
		// Unknown sources are off by default here, so the install label asks to enable them before
		// anything is downloaded.
		click(row(2), R.id.installLabel);
		assertEquals("Enable settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, nextActivity().getAction());
	}

	/** Unknown sources on, Tasks' label: the confirm dialog names the app. */
	private void askToInstallTasks() {
		// Turned on before launch, so the label goes straight to the confirm dialog.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		launchLoaded();
		click(row(2), R.id.installLabel);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\"Tasks\""));
	}

	/** OK with the server's answers held back: the progress dialog with this title shows. */
	private Dialog okWhileHeld(int title) {
		server.hold();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		// Shown after the confirm dialog, the progress dialog is now the latest one.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(app.getString(title), shadowOf(progress).getTitle().toString());
		return progress;
	}

	/** The download ends: the progress dialog is gone and the installer has the served APK. */
	private File awaitInstall(Dialog progress) throws Exception {
		server.release();
		// Peeking leaves the intent in the queue for nextActivity to consume.
		assertTrue(host.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = nextActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/apk/app.apk")), Files.readAllBytes(apk.toPath()));
		assertFalse(progress.isShowing());
		return apk;
	}

	/** With the server down, OK leads to the failure dialog with this title and no install. */
	private void okWithServerDown(int title) {
		server.stop();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.await(() -> app.getString(title).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		// With the server down, the failure dialog must appear and no installer may be started.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void confirmedDownloadHandsTheApkToTheInstaller() throws Exception {
		askToInstallTasks();
		File apk = awaitInstall(okWhileHeld(R.string.downloading_title));
		// The APK is saved under an aisapps folder and named after the app.
		assertEquals("aisapps/Tasks.apk", apk.getParentFile().getName() + "/" + apk.getName());
	}

	@Test
	public void pmThatCannotInstallLeavesTheApkToTheInstaller() throws Exception {
		// Flagged as a system app, the store installs with pm, which this host does not have.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		askToInstallTasks();
		// Even though the pm path cannot install, the download must still end in the same
		// installer intent as in the previous test.
		awaitInstall(okWhileHeld(R.string.downloading_title));
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		askToInstallTasks();
		Dialog progress = okWhileHeld(R.string.downloading_title);
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(progress.isShowing());
		server.release();
		// Gives a late answer about 40 rounds of 50 ms of looper time plus 25 ms of real sleep.
		// Nothing may start, and no newer dialog may replace the dismissed progress dialog.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedDownloadShowsTheFailureDialog() {
		askToInstallTasks();
		okWithServerDown(R.string.downloading_not_complete_title);
	}

	/** Through the main screen: expands the Tasks row, taps More and starts the activity asked for. */
	private DescriptionActivity openTasksDescription() {
		launchLoaded();
		// The row is expanded first, since More sits among its details.
		click(row(2), R.id.headerRow);
		click(row(2), R.id.moreButton);
		Intent intent = nextActivity();
		assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the start, so the recorded intent is built into the activity
		// here.
		DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
		// The slider's first child holds one ImageView per screenshot, three for Tasks.
		ViewGroup shots = (ViewGroup) ((ViewGroup) description.findViewById(R.id.viewpager)).getChildAt(0);
		assertEquals(3, shots.getChildCount());
		assertTrue(host.await(() -> bitmapWidth((ImageView) description.findViewById(R.id.bigIcon)) == 96
				&& bitmapWidth((ImageView) shots.getChildAt(0)) == 180 && bitmapWidth((ImageView) shots.getChildAt(1)) == 180
				&& bitmapWidth((ImageView) shots.getChildAt(2)) == 180));
		return description;
	}

	@Test
	public void moreShowsTheItemInTheDescriptionScreen() {
		DescriptionActivity description = openTasksDescription();
		assertEquals("Tasks", text(description.getWindow().getDecorView(), R.id.bigName));
		assertEquals("A simple to-do list.", text(description.getWindow().getDecorView(), R.id.itemDescription));
		View button = description.findViewById(R.id.bigInstallButton);
		assertEquals(app.getString(R.string.installApp), ((TextView) button).getText().toString());
		button.performClick();
		host.idle();
		assertEquals("Enable settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	@Config(qualifiers = "w200dp-h640dp")
	public void sliderFlingsAndSnapsOneImageAtATime() {
		DescriptionActivity description = openTasksDescription();
		View slider = description.findViewById(R.id.viewpager);
		MainScreenTest.settle(description);
		int width = ((ViewGroup) ((ViewGroup) slider).getChildAt(0)).getChildAt(0).getWidth();
		assertTrue(width > 0);

		// An 80 px drag in 10 ms steps is a fling: it moves exactly one image forward. The 80 px
		// drag back moves one image back, to 0.
		swipe(description, slider, -80, 10);
		assertEquals(width, slider.getScrollX());
		swipe(description, slider, 80, 10);
		assertEquals(0, slider.getScrollX());
		// A slow drag of 90% of an image, e.g. 450 px of 500, snaps to the next image, not two.
		swipe(description, slider, -width * 9 / 10, 300);
		assertEquals(width, slider.getScrollX());
	}

	/** Drags by dx in five moves step ms apart; a slow drag holds still before the lift (no fling). */
	private void swipe(Activity activity, View view, int dx, int step) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Each move adds a fifth of dx. For example, dx -80 moves the finger 16 px left per
			// event.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
		}
		// With step 300 the lift comes at t + 1800 rather than t + 1500, so no velocity is left at
		// the lift.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * step + (step > 100 ? step : 0), MotionEvent.ACTION_UP, x + dx, y, 0));
		MainScreenTest.settle(activity);
	}

	private AISAppsActivity offerUpdate() {
		// The assertions expect this versionCode to make the check offer an update.
		server.put("/version.json", "{\"versionCode\":2,\"downloadUrl\":\"http://127.0.0.1:8765/apk/app.apk\"}");
		AISAppsActivity activity = launch();
		assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.updateVersionTitle), shadowOf(dialog).getTitle().toString());
		// The dialog cannot be cancelled, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		return activity;
	}

	@Test
	public void newerVersionOffersTheUpdateAndCancelFinishes() {
		AISAppsActivity activity = offerUpdate();
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		offerUpdate();
		// This is the same held download path as an app install, only with the update's progress
		// title.
		awaitInstall(okWhileHeld(R.string.ais_apps_downloaded_dialog_title));
	}

	@Test
	public void failedUpdateDownloadShowsTheFailureDialog() {
		offerUpdate();
		// With the server down, OK must show the update's failure dialog and start no installer.
		okWithServerDown(R.string.ais_apps_downloaded_failed_dialog_title);
	}
}
