/*
 * Job 14: the system events the running FloatingPointService listens to (FloatingServiceReceiver)
 * and the device-admin receiver AunjaiAdmin.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ais.mobilelife.appstore1.action.AunjaiAdmin;
import ais.mobilelife.appstore1.action.BluetoothAction;
import ais.mobilelife.appstore1.action.LockScreenAction;
import ais.mobilelife.appstore1.action.WifiAction;
import ais.mobilelife.appstore1.action.WifiHotspotAction;
import ais.mobilelife.appstore1.models.FloatingItemInfo;

import android.app.admin.DeviceAdminReceiver;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SystemEventsTest {

	private PanelSlots panel;

	@Before
	public void setUp() throws Exception {
		// JUnit runs this before every test, so each test starts from a fresh panel with the same
		// three action slots and the same saved point and orientation.
		panel = new PanelSlots();
		// Page 0 slots 0, 4 and 5 are the ones the state-broadcast cases expect to refresh.
		panel.put(0, 0, WifiAction.class.getName());
		panel.put(0, 4, WifiHotspotAction.class.getName());
		panel.put(0, 5, BluetoothAction.class.getName());
		// A point saved off the right edge starts stuck to the right border.
		panel.prefs.setFloatingPointLastX(5000);
		// The saved orientation is portrait, so the rotation test's change to landscape has
		// something to overwrite.
		panel.prefs.setFloatingPointLastY(600);
		panel.prefs.setLastestOrientation(Configuration.ORIENTATION_PORTRAIT);
		// Start comes only after the prefs are written, so the point starts from the saved
		// position, as the comment above relies on.
		panel.start();
	}

	@Test
	public void configurationChangeMovesThePointRotatesThePanelsAndSavesTheOrientation() {
		View point = panel.service.floatingPointView;
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) point.getLayoutParams();
		// The y before rotation is kept because the expected y after rotation is derived from it.
		int y = lp.y;
		// The panel is opened first so the test can check that the rotation collapses it.
		panel.open();
		// At xxhdpi (3x), 360x640dp is 1080x1920 px; adding "land" swaps this to 1920x1080.
		RuntimeEnvironment.setQualifiers("+land");
		panel.app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		// The broadcast is only delivered once the looper idles, so every check waits for this
		// call.
		panel.host.idle();
		// The point keeps to the right border, at the same share of the free height.
		int statusBar = panel.service.statusBarHeight;
		assertEquals(1920 - point.getWidth(), lp.x);
		// For example, a 150 px point with a 75 px status bar at y=600 has 1695 px of free height
		// before and 855 px after, so it moves to round(600*855/1695)=303.
		assertEquals(Math.round(y * (1080f - point.getHeight() - statusBar) / (1920 - point.getHeight() - statusBar)), lp.y);
		assertFalse(panel.expanded());
		ViewGroup panels = (ViewGroup) panel.service.getPanelContainer().getChildAt(0);
		for (int i = 0; i < panels.getChildCount(); i++) {
			// Every panel page is resized to fill the whole landscape screen.
			assertEquals(1920, panels.getChildAt(i).getLayoutParams().width);
			assertEquals(1080, panels.getChildAt(i).getLayoutParams().height);
		}
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, panel.prefs.getLastestOrientation());
	}

	@Test
	public void stateBroadcastsRefreshOnlyTheirItems() {
		// Each case holds a broadcast action, the one slot it should refresh, and that slot's
		// expected label.
		Object[][] cases = {
				{ WifiManager.WIFI_STATE_CHANGED_ACTION, 0, "Wi-Fi" },
				{ "android.net.wifi.WIFI_AP_STATE_CHANGED", 4, "Hotspot" },
				{ BluetoothAdapter.ACTION_STATE_CHANGED, 5, "Bluetooth" },
		};
		int[] slots = { 0, 4, 5 };
		for (Object[] c : cases) {
			for (int slot : slots) {
				// Every slot is marked stale again before each case, so only a slot the broadcast
				// refreshed can change.
				panel.item(0, slot).setAppName("stale");
			}
			panel.app.sendBroadcast(new Intent((String) c[0]));
			panel.host.idle();
			for (int slot : slots) {
				// Only the case's own slot gets its fresh label; the other two must still read
				// stale.
				assertEquals(c[0] + " slot " + slot, slot == (int) c[1] ? c[2] : "stale", PanelSlots.label(panel.item(0, slot)));
			}
		}
	}

	@Test
	public void adminRemovalEmptiesLockScreenSlotsAndReloadsThePanels() {
		panel.put(0, 4, LockScreenAction.class.getName());
		panel.put(1, 2, LockScreenAction.class.getName());
		// The panel is reloaded so that the check on the next line sees the lock screen item
		// before the admin is removed.
		panel.service.reloadPanel();
		assertEquals("Lock screen", PanelSlots.label(panel.item(1, 2)));
		// The intent is aimed at the AunjaiAdmin component, which is how the system delivers
		// device-admin events.
		panel.app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)
				.setComponent(new ComponentName(panel.app, AunjaiAdmin.class)));
		panel.host.idle();
		FloatingItemInfo[][] items = panel.prefs.getFloatingItemsInfo();
		assertEquals(FloatingItemInfo.ItemType.NONE, items[0][4].getType());
		assertEquals(FloatingItemInfo.ItemType.NONE, items[1][2].getType());
		// The Wi-Fi action slot must survive; only lock screen slots are emptied.
		assertEquals(FloatingItemInfo.ItemType.ACTION, items[0][0].getType());
		assertFalse(panel.prefs.getSharedPref().getString("packageNameList", "").contains(LockScreenAction.class.getName()));
		assertEquals("", PanelSlots.label(panel.item(0, 4)));
		assertEquals("", PanelSlots.label(panel.item(1, 2)));
		assertEquals("Wi-Fi", PanelSlots.label(panel.item(0, 0)));
	}

	@Test
	public void disableRequestGivesTheWarning() {
		// A one-element array lets the anonymous receiver hand its result back out.
		CharSequence[] warning = new CharSequence[1];
		Intent request = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
				.setComponent(new ComponentName(panel.app, AunjaiAdmin.class));
		// An ordered broadcast is used because it runs this last receiver after AunjaiAdmin, so it
		// can read the result extras that AunjaiAdmin set.
		panel.app.sendOrderedBroadcast(request, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				warning[0] = getResultExtras(true).getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING);
			}
		}, null, 0, null, null);
		panel.host.idle();
		// String.valueOf turns the CharSequence into a String, since a String and another
		// CharSequence type with the same text are not equal.
		assertEquals(panel.app.getString(R.string.lock_screen_device_admin_message), String.valueOf(warning[0]));
	}
}
