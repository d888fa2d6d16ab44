/*
 * Jobs 15-18: the chooser, opened as the panel opens it (a long press on a slot of the open
 * panel), bound to the running FloatingPointService.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.action.AunjaiAdmin;
import ais.mobilelife.appstore1.action.BluetoothAction;
import ais.mobilelife.appstore1.action.LockScreenAction;
import ais.mobilelife.appstore1.adapter.ViewPagerAdapter;
import ais.mobilelife.appstore1.models.ChooseAppAdapterItem;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingItemInfo.ItemType;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.FloatingItemView;
import ais.mobilelife.appstore1.views.FloatingPanelView;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the slot chooser activity the way the floating panel starts it. setUp clears state,
 * starts the service and taps the point, so each test begins with the panel open. A long press on
 * a panel slot leaves a started intent, and Robolectric builds that intent into the chooser
 * activity. Helpers walk the view tree to find slots, read the saved slot grid back from shared
 * preferences as JSON, fetch a tab's list from the view pager and tap rows. Each test picks a row
 * on the apps, actions or shortcuts tab and checks what was stored for that slot. It then finishes
 * the chooser by hand through close, and checks the label the panel shows afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooserTest {

	private Application app;
	private AppHost host;
	private FloatingPointService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Asset images are copied first, as the app's first run does, and then the enabled service
		// is started through the same host that later idles and awaits its work.
		FloatingPointTest.freshApp(app);
		host = new AppHost();
		service = FloatingPointTest.start(app, host);
		// A tap at (10, 10) on the point opens the panel, and item() later searches that open
		// panel for slot views, so this tap has to come before any lookup.
		AppStart.tap(service.floatingPointView, 10, 10);
		host.idle();
	}

	/**
	 * Registers a package in the shadow package manager with the given label. With a filter it
	 * also adds a Main activity that answers the filter, so intent queries find it. With null it
	 * has no activity, which is how the apps test proves that packages without a launcher entry
	 * are left out.
	 */
	private void install(String pkg, String label, IntentFilter filter) throws Exception {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Setting nonLocalizedLabel makes loading the application label return this text.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		if (filter != null) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Depends on tree order. It first collects every FloatingPanelView under the container, depth
	 * first, and then the FloatingItemView instances inside the chosen panel. panel and slot index
	 * those two lists, so an out-of-range value throws IndexOutOfBoundsException.
	 */
	private FloatingItemView item(int panel, int slot) {
		List<View> panels = new ArrayList<View>();
		collect(service.panelContainer, FloatingPanelView.class, panels);
		List<View> items = new ArrayList<View>();
		collect(panels.get(panel), FloatingItemView.class, items);
		return (FloatingItemView) items.get(slot);
	}

	/**
	 * Pre-order, depth-first walk. A view that matches is added and its children are not searched,
	 * so a match nested inside another match is never collected.
	 */
	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	private String name(int panel, int slot) {
		// Reads the item's third child as its label, so an empty slot reads as an empty string.
		return ((TextView) item(panel, slot).getChildAt(2)).getText().toString();
	}

	/**
	 * Reads the slot grid written to shared preferences, not the service's in-memory copy, so
	 * assertions see what was actually stored. The value is a JSON array of arrays indexed
	 * [panel][slot]. If the key is missing the string is null, Gson returns null, and the indexing
	 * throws.
	 */
	private FloatingItemInfo saved(int panel, int slot) {
		String json = PreferencesHelper.getInstance().getSharedPref().getString("packageNameList", null);
		return new Gson().fromJson(json, FloatingItemInfo[][].class)[panel][slot];
	}

	private ActivityController<ChooseAppActivity> open(int panel, int slot) {
		// The long press starts the chooser through the application. That started intent, carrying
		// the slot's position, is then built and set up here, because Robolectric does not launch
		// it by itself.
		item(panel, slot).performLongClick();
		ActivityController<ChooseAppActivity> chooser = Robolectric.buildActivity(ChooseAppActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		host.idle();
		return chooser;
	}

	private ListView list(ActivityController<ChooseAppActivity> chooser, int tab) {
		ViewPager pager = (ViewPager) chooser.get().findViewById(R.id.MenuPager);
		// Each tab is a fragment held by the ViewPagerAdapter. Its list may get its adapter later
		// than setup, so the helper waits for a non-null adapter and then idles so the rows are
		// laid out.
		ListView list = (ListView) ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.choose_list);
		host.await(() -> list.getAdapter() != null);
		host.idle();
		return list;
	}

	/**
	 * Collects every row's label by adapter position, null labels included, such as the removal
	 * row shown on a filled slot.
	 */
	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			labels.add(((ChooseAppAdapterItem) list.getItemAtPosition(i)).getLabel());
		}
		return labels;
	}

	private static void tap(ListView list, int row) {
		// performItemClick needs the row's child view, whose index is the row position minus the
		// first visible position. A row scrolled out of view has no child, and null is passed.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
	}

	/** The chooser has finished: the system stops and destroys it, and the panel comes back. */
	private void close(ActivityController<ChooseAppActivity> chooser) {
		assertTrue(chooser.get().isFinishing());
		// finish() only marks the activity, so the remaining lifecycle steps are driven here
		// before the panel's visibility is checked.
		chooser.pause().stop().destroy();
		host.idle();
		assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
	}

	@Test
	public void appsTabAssignsALaunchableAppToAnEmptySlot() throws Exception {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Notes answers MAIN with the LAUNCHER category and Sync has no activity, so only Notes
		// should be listed.
		install("com.example.notes", "Notes", launcher);
		install("com.example.sync", "Sync", null);
		ActivityController<ChooseAppActivity> chooser = open(0, 0);
		ListView apps = list(chooser, 0);
		List<String> labels = labels(apps);
		assertTrue(labels.contains("Notes"));
		assertFalse(labels.contains("Sync"));
		// An empty slot gets no removal row, so no row has a null label.
		assertFalse(labels.contains(null));

		// The pick is written to preferences straight away, before the chooser is closed.
		tap(apps, labels.indexOf("Notes"));

		assertEquals(ItemType.USER_APP, saved(0, 0).getType());
		assertEquals("com.example.notes", saved(0, 0).getPackageName());
		close(chooser);
		assertEquals("Notes", name(0, 0));
	}

	@Test
	public void filledSlotRemoveRowEmptiesItAndTheOtherRowsShiftByOne() throws Exception {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		install("com.example.notes", "Notes", launcher);
		ActivityController<ChooseAppActivity> chooser = open(1, 0);
		ListView apps = list(chooser, 0);
		// On a filled slot the first row is the removal row: its item label is null, while its
		// view shows the remove_item text.
		assertNull(labels(apps).get(0));
		assertEquals(app.getString(R.string.remove_item),
				((TextView) apps.getChildAt(0).findViewById(R.id.chooseLabel)).getText().toString());

		// Removing sets the stored type to NONE, and the panel then shows an empty name for the
		// slot.
		tap(apps, 0);

		assertEquals(ItemType.NONE, saved(1, 0).getType());
		close(chooser);
		assertEquals("", name(1, 0));

		chooser = open(1, 1);
		apps = list(chooser, 0);
		// The removal row holds index 0 on this filled slot, so indexOf finds Notes one row lower
		// than it would on an empty slot.
		tap(apps, labels(apps).indexOf("Notes"));
		assertEquals("com.example.notes", saved(1, 1).getPackageName());
		close(chooser);
		assertEquals("Notes", name(1, 1));
	}

	@Test
	public void actionsTabListsTheActionsAndAssignsOne() {
		ActivityController<ChooseAppActivity> chooser = open(0, 0);
		ListView actions = list(chooser, 1);
		// Tab 1 lists the action names in the order PreferencesHelper gives them, each with an
		// icon. The count is pinned at 19, so any change to the action set fails here.
		assertEquals(Arrays.asList(PreferencesHelper.getInstance().getActionNames()), labels(actions));
		for (int i = 0; i < actions.getCount(); i++) {
			assertNotNull(((ChooseAppAdapterItem) actions.getItemAtPosition(i)).getIcon());
		}
		assertEquals(19, actions.getCount());

		// An empty slot has no removal row, so a class's index in ACTION_CLASS_NAMES is also its
		// row.
		tap(actions, Arrays.asList(Consts.ACTION_CLASS_NAMES).indexOf(BluetoothAction.class.getName()));

		assertEquals(ItemType.ACTION, saved(0, 0).getType());
		assertEquals(BluetoothAction.class.getName(), saved(0, 0).getPackageName());
		close(chooser);
		assertEquals("Bluetooth", name(0, 0));
	}

	@Test
	public void lockScreenOnAFilledSlotAsksForDeviceAdminThenStoresIt() {
		ActivityController<ChooseAppActivity> chooser = open(1, 0);
		ListView actions = list(chooser, 1);

		// Slot (1, 0) is filled, so the removal row pushes every action down one row, hence the +
		// 1.
		tap(actions, Arrays.asList(Consts.ACTION_CLASS_NAMES).indexOf(LockScreenAction.class.getName()) + 1);

		// Lock screen needs device admin. Instead of saving, the chooser asks for it, naming the
		// app's admin receiver component and using request code 7777 in the low 16 bits. The slot
		// keeps its old USER_APP entry until a result arrives.
		IntentForResult request = shadowOf(chooser.get()).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(new ComponentName(app, AunjaiAdmin.class),
				request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(7777, request.requestCode & 0xffff);
		assertEquals(ItemType.USER_APP, saved(1, 0).getType());

		// An OK result for that request is what stores the action. The panel is already visible
		// again before close runs its own checks.
		shadowOf(chooser.get()).receiveResult(request.intent, Activity.RESULT_OK, null);

		assertEquals(ItemType.ACTION, saved(1, 0).getType());
		assertEquals(LockScreenAction.class.getName(), saved(1, 0).getPackageName());
		assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
		close(chooser);
	}

	@Test
	public void shortcutsTabSavesTheReturnedShortcutWhichThePanelRuns() throws Exception {
		// A package answering CREATE_SHORTCUT is enough for the shortcuts tab, with no launcher
		// filter needed.
		install("com.example.contacts", "Contacts", new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
		ActivityController<ChooseAppActivity> chooser = open(0, 4);
		ListView shortcuts = list(chooser, 2);
		assertEquals(Arrays.asList("Contacts"), labels(shortcuts));

		tap(shortcuts, 0);
		// Tapping the listed app starts that package's shortcut-creation activity for a result.
		IntentForResult request = shadowOf(chooser.get()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.intent.getAction());
		assertEquals("com.example.contacts", request.intent.getComponent().getPackageName());
		// An OK without a shortcut intent saves nothing, and the app can be picked again.
		shadowOf(chooser.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Anna"));
		assertNotEquals(ItemType.USER_SHORTCUT, saved(0, 4).getType());
		// A second tap starts a new request. Stopping the chooser while that request is out hides
		// the panel root, which stays GONE while the other app is in front.
		tap(shortcuts, 0);
		request = shadowOf(chooser.get()).getNextStartedActivityForResult();
		chooser.pause().stop();
		host.idle();
		assertEquals(View.GONE, service.rootLayout.getVisibility());

		Intent contact = new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/7"));
		// The result carries the target intent and an icon resource. The slot should store the
		// target as its toUri(0) string and the icon as a file named after panel and slot, here
		// shortcut_icon_0_4.
		Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Anna")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, contact)
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app, R.drawable.ic_launcher));
		shadowOf(chooser.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
		// The result is delivered while the chooser is stopped, and the chooser then comes back to
		// the front, the same order a real return follows.
		chooser.restart().start().resume();

		assertEquals(ItemType.USER_SHORTCUT, saved(0, 4).getType());
		assertEquals(contact.toUri(0), saved(0, 4).getPackageName());
		assertTrue(new File(app.getFilesDir(), "shortcut_icon_0_4").length() > 0);
		close(chooser);
		assertEquals("Anna", name(0, 4));

		// A click on the shortcut slot starts an intent with the saved action and data.
		item(0, 4).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(contact.getData(), started.getData());
	}

	@Test
	public void easyTouchButtonOpensTheSettingsPage() {
		ActivityController<ChooseAppActivity> chooser = open(0, 0);

		// The point image button finishes the chooser and starts the settings activity, which
		// opens its pager on page index 2 when built from that intent.
		chooser.get().findViewById(R.id.EasyTouchPointerImg).performClick();

		assertTrue(chooser.get().isFinishing());
		AISAppsActivity main = Robolectric.buildActivity(AISAppsActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.MenuPager)).getCurrentItem());
	}
}
