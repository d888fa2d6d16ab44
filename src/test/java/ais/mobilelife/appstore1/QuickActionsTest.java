/*
 * Job 13: the quick actions, each stored in a panel slot and run by a tap on its item, against
 * Robolectric's system services and settings. After each tap the item shows the icon and name of
 * the action's status, and the panel collapses only where the action says so.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.action.AirplaneModeAction;
import ais.mobilelife.appstore1.action.AunjaiAdmin;
import ais.mobilelife.appstore1.action.AutoSyncAction;
import ais.mobilelife.appstore1.action.BatteryAction;
import ais.mobilelife.appstore1.action.BluetoothAction;
import ais.mobilelife.appstore1.action.BrightnessAction;
import ais.mobilelife.appstore1.action.ExpandStatusBarAction;
import ais.mobilelife.appstore1.action.FlashLightAction;
import ais.mobilelife.appstore1.action.GPSAction;
import ais.mobilelife.appstore1.action.HomeAction;
import ais.mobilelife.appstore1.action.LockScreenAction;
import ais.mobilelife.appstore1.action.MobileNetworkAction;
import ais.mobilelife.appstore1.action.RecentAppsAction;
import ais.mobilelife.appstore1.action.RingerModeAction;
import ais.mobilelife.appstore1.action.RotationAction;
import ais.mobilelife.appstore1.action.ScreenTimeoutAction;
import ais.mobilelife.appstore1.action.VolumeDownAction;
import ais.mobilelife.appstore1.action.VolumeUpAction;
import ais.mobilelife.appstore1.action.WifiAction;
import ais.mobilelife.appstore1.action.WifiHotspotAction;
import ais.mobilelife.appstore1.views.FloatingItemView;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.android.internal.statusbar.IStatusBarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The screen qualifiers fix the size and density the panel is laid out for. The SystemVolume
 * shadow replaces Robolectric's AudioManager shadow for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = QuickActionsTest.SystemVolume.class)
public class QuickActionsTest {

	/**
	 * Built fresh before each test, so each one starts with a newly started service and its own
	 * host.
	 */
	private PanelSlots panel;
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		panel = new PanelSlots().start();
		resolver = panel.app.getContentResolver();
	}

	@Test
	public void togglesFlipTheirStateAndKeepThePanelOpen() {
		WifiManager wifi = (WifiManager) panel.service.getSystemService(Context.WIFI_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Each row holds the action class, the label the item must show, the icon name prefix and
		// a reader for the real state the action changes.
		Object[][] cases = {
				{ WifiAction.class, "Wi-Fi", "action_wifi", (BooleanSupplier) wifi::isWifiEnabled },
				{ BluetoothAction.class, "Bluetooth", "action_bluetooth", (BooleanSupplier) bluetooth::isEnabled },
				{ RotationAction.class, "Auto-rotate", "action_rotation", (BooleanSupplier) () ->
						Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1 },
				{ AutoSyncAction.class, "Auto-sync", "action_sync", (BooleanSupplier) ContentResolver::getMasterSyncAutomatically },
		};
		// Every case goes through panel.tap, which stores the action in panel 0, slot 0 and so
		// replaces the previous case's action on the same item. The icon suffix follows the state
		// before the tap: Wi-Fi on before the tap expects action_wifi_off.
		for (Object[] c : cases) {
			BooleanSupplier state = (BooleanSupplier) c[3];
			boolean before = state.getAsBoolean();
			FloatingItemView item = panel.tap((Class<?>) c[0]);
			assertEquals(c[1] + " flips", !before, state.getAsBoolean());
			assertEquals(c[2] + (before ? "_off" : "_on"), PanelSlots.icon(item));
			assertEquals(c[1], PanelSlots.label(item));
			assertTrue(c[1] + " keeps the panel open", panel.expanded());
		}
	}

	@Test
	public void mobileDataAndHotspotShowWhatTheirReflectedCallsRead() {
		// The host has getMobileDataEnabled but no setMobileDataEnabled or setWifiApEnabled, so the
		// taps change nothing but Wi-Fi, which goes off before the hotspot would go on, and the
		// items show the state the reflected reads give.
		TelephonyManager telephony = (TelephonyManager) panel.app.getSystemService(Context.TELEPHONY_SERVICE);
		// Data is switched on in the shadow, and the same manager is registered for the default
		// data subscription, so a lookup of that subscription reads the same enabled flag. The
		// item should then show the mobile data on icon.
		shadowOf(telephony).setDataEnabled(true);
		shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
		FloatingItemView item = panel.tap(MobileNetworkAction.class);
		assertEquals("action_mobile_data_on", PanelSlots.icon(item));
		WifiManager wifi = (WifiManager) panel.service.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts on, so the hotspot tap's first step, turning Wi-Fi off, can be seen to
		// happen.
		wifi.setWifiEnabled(true);
		item = panel.tap(WifiHotspotAction.class);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("action_hotspot_off", PanelSlots.icon(item));
		assertEquals("Hotspot", PanelSlots.label(item));
		assertTrue(panel.expanded());
	}

	@Test
	public void screenTimeoutStepsThroughItsCycle() {
		// Starting from 1800000 ms, one tap stores -1 and shows icon 7, and the next wraps to
		// 15000 with icon 0. The cycle runs past its last entry and back to its first.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
		FloatingItemView item = panel.tap(ScreenTimeoutAction.class);
		// Reads with a default of 0, so a missing setting would fail the assertion with 0 rather
		// than throw.
		assertEquals(-1, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("action_screen_timeout_7", PanelSlots.icon(item));
		panel.tapAgain();
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("action_screen_timeout_0", PanelSlots.icon(item));
		assertTrue(panel.expanded());
	}

	@Test
	public void brightnessCyclesAutoThenZeroHalfAndFull() throws Exception {
		// Starting in automatic mode at level 100, the taps go to manual 0, manual 128, manual 255
		// and then back to automatic. The icons follow as 1, 2, 3 and 0, and the starting level
		// 100 plays no part in the first step.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		FloatingItemView item = panel.tap(BrightnessAction.class);
		assertManualBrightness(0, "action_brightness_1", item);
		panel.tapAgain();
		assertManualBrightness(128, "action_brightness_2", item);
		panel.tapAgain();
		assertManualBrightness(255, "action_brightness_3", item);
		panel.tapAgain();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals("action_brightness_0", PanelSlots.icon(item));
		assertTrue(panel.expanded());
	}

	/**
	 * getInt without a default throws SettingNotFoundException when the setting is absent, hence
	 * the throws clause.
	 */
	private void assertManualBrightness(int value, String icon, FloatingItemView item) throws Exception {
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(value, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(icon, PanelSlots.icon(item));
	}

	@Test
	public void ringerModeCyclesNormalVibrateSilent() {
		AudioManager audio = (AudioManager) panel.service.getSystemService(Context.AUDIO_SERVICE);
		// Starting from normal, the taps go vibrate, silent, then normal again, with icons 1, 0
		// and 2. The icon number does not follow the order of the taps.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		FloatingItemView item = panel.tap(RingerModeAction.class);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals("action_ringer_1", PanelSlots.icon(item));
		panel.tapAgain();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("action_ringer_0", PanelSlots.icon(item));
		panel.tapAgain();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("action_ringer_2", PanelSlots.icon(item));
		assertTrue(panel.expanded());
	}

	@Test
	public void volumeUpAndDownAdjustTheStream() {
		AudioManager audio = (AudioManager) panel.service.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set to 5 so the result can be read on STREAM_MUSIC, the stream the
		// SystemVolume shadow moves. Up then gives 6, and the down action, stored in the same
		// slot, brings it back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		FloatingItemView item = panel.tap(VolumeUpAction.class);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("action_volume_up", PanelSlots.icon(item));
		item = panel.tap(VolumeDownAction.class);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("action_volume_down", PanelSlots.icon(item));
		assertTrue(panel.expanded());
	}

	@Test
	public void locationBatteryAndAirplaneOpenTheirSettingsAndCollapse() {
		// The location and airplane settings screens are registered with a default-category filter
		// so their intents resolve to an activity in the package manager.
		for (String action : new String[] { Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS }) {
			ComponentName settings = new ComponentName("com.android.settings", "com.android.settings." + action);
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(panel.app.getPackageManager()).addActivityIfNotPresent(settings);
			shadowOf(panel.app.getPackageManager()).addIntentFilterForActivity(settings, filter);
		}
		// With location off and airplane mode on, the expected icons are action_gps_off and
		// action_airplane_on.
		Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
		Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
		Object[][] cases = {
				{ GPSAction.class, Settings.ACTION_LOCATION_SOURCE_SETTINGS, "action_gps_off" },
				{ BatteryAction.class, Intent.ACTION_POWER_USAGE_SUMMARY, "action_battery" },
				{ AirplaneModeAction.class, Settings.ACTION_AIRPLANE_MODE_SETTINGS, "action_airplane_on" },
		};
		for (Object[] c : cases) {
			FloatingItemView item = panel.tap((Class<?>) c[0]);
			// getNextStartedActivity takes the intent off the recorded queue, so each case reads
			// only the activity its own tap started.
			Intent started = shadowOf(panel.app).getNextStartedActivity();
			assertEquals(c[1], started.getAction());
			assertEquals(c[2], PanelSlots.icon(item));
			assertFalse(c[1] + " collapses the panel", panel.expanded());
		}
	}

	@Test
	public void statusBarAndRecentAppsCallTheStatusBarService() {
		List<String> calls = new ArrayList<>();
		// The proxy answers every status bar call with null and records the method name. That is
		// enough for the void calls these actions make through the service registered as
		// "statusbar".
		ShadowServiceManager.addBinderService("statusbar", IStatusBarService.class, (IStatusBarService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IStatusBarService.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));
		panel.tap(ExpandStatusBarAction.class);
		assertEquals("[expandNotificationsPanel]", calls.toString());
		// Expanding the status bar leaves the panel open; the recent apps action below collapses
		// it.
		assertTrue(panel.expanded());

		// Registering under "statusbar" again replaces the proxy with an object offering
		// toggleRecentApps. The calls list is kept, so its final content also proves the order of
		// the two calls.
		ShadowServiceManager.addBinderService("statusbar", OldStatusBarService.class, new OldStatusBarService() {
			public void toggleRecentApps() {
				calls.add("toggleRecentApps");
			}

			public IBinder asBinder() {
				return null;
			}
		});
		FloatingItemView item = panel.tap(RecentAppsAction.class);
		assertEquals("[expandNotificationsPanel, toggleRecentApps]", calls.toString());
		assertEquals("action_recent_apps", PanelSlots.icon(item));
		assertFalse(panel.expanded());
	}

	@Test
	public void flashlightTurnsTheTorchOnThenOff() {
		FloatingItemView item = panel.tap(FlashLightAction.class);
		// Reads FlashLightAction's private static camera field by name; the second tap is checked
		// against that same camera object.
		Camera camera = ReflectionHelpers.getStaticField(FlashLightAction.class, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// A preview display must be set for the torch to run, and the loop below checks the
		// SurfaceView that supplied it is gone from the panel after the torch turns off.
		assertNotNull(shadowOf(camera).getPreviewDisplay());
		assertEquals("action_flashlight_on", PanelSlots.icon(item));
		panel.tapAgain();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals("action_flashlight_off", PanelSlots.icon(item));
		ViewGroup panelView = (ViewGroup) item.getParent();
		for (int i = 0; i < panelView.getChildCount(); i++) {
			assertFalse("the SurfaceView is removed after use", panelView.getChildAt(i) instanceof SurfaceView);
		}
		assertTrue(panel.expanded());
	}

	@Test
	public void homeGoesHomeAndCollapses() {
		FloatingItemView item = panel.tap(HomeAction.class);
		Intent started = shadowOf(panel.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("Home", PanelSlots.label(item));
		assertFalse(panel.expanded());
	}

	@Test
	public void lockScreenLocksOnlyWithTheAdminActive() {
		KeyguardManager keyguard = (KeyguardManager) panel.app.getSystemService(Context.KEYGUARD_SERVICE);
		// With no device admin active, the tap locks nothing but still collapses the panel.
		panel.tap(LockScreenAction.class);
		assertFalse(keyguard.isKeyguardLocked());
		assertFalse(panel.expanded());

		DevicePolicyManager dpm = (DevicePolicyManager) panel.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Making AunjaiAdmin the active admin is what lets the same tap lock the keyguard.
		shadowOf(dpm).setActiveAdmin(new ComponentName(panel.app, AunjaiAdmin.class));
		FloatingItemView item = panel.tap(LockScreenAction.class);
		assertTrue(keyguard.isKeyguardLocked());
		assertEquals("action_lock_screen", PanelSlots.icon(item));
	}

	/**
	 * On a device adjustVolume moves the stream in use; Robolectric hands it to a media session
	 * service it does not run, so here it moves the music stream.
	 */
	@Implements(AudioManager.class)
	public static class SystemVolume extends ShadowAudioManager {
		@Implementation
		protected void adjustVolume(int direction, int flags) {
			// Sends every adjustVolume direction to the music stream, which the volume test reads
			// back.
			adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
		}
	}
}

/**
 * The status bar service as older Android releases had it, with toggleRecentApps (SDK 35 has
 * none): its Stub turns the service's binder into the interface.
 */
interface OldStatusBarService extends IInterface {
	/**
	 * The only method the recent apps test answers; the registered object records the call.
	 */
	void toggleRecentApps();

	class Stub {
		/**
		 * Casts what the binder returns from queryLocalInterface for this interface's class name.
		 */
		public static OldStatusBarService asInterface(IBinder binder) {
			return (OldStatusBarService) binder.queryLocalInterface(OldStatusBarService.class.getName());
		}
	}
}
