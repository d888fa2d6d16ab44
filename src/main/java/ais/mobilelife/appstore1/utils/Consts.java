/*
 * Holds the app-wide constants: intent action strings, the size of the floating item grid, a
 * default position, animation and gesture thresholds, and the list of action class names. It has
 * no state and no behaviour. PreferencesHelper reads FLOATING_PANEL_NUMBER, FLOATING_POINT_NUMBER
 * and the three item indexes to build its default item grid.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.action.AirplaneModeAction;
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

public class Consts {

	/**
	 * Format pattern that takes two integers through String.format, so 0 and 3 give
	 * "/shortcut_icon_0_3".
	 */
	public static final String SHORTCUT_ICON_NAME = "/shortcut_icon_%d_%d";

	/**
	 * This is the platform's own configuration-changed broadcast action, while the next one is a
	 * private action under the app's package prefix.
	 */
	public static final String ACTION_CONFIGURATION_CHANGED = "android.intent.action.CONFIGURATION_CHANGED";

	public static final String ACTION_DEVICE_ADMIN_REMOVED = "ais.mobilelife.appstore1.DEVICE_ADMIN_REMOVED";

	/**
	 * Together these size the default item grid in PreferencesHelper as 2 panels of 6 slots each,
	 * 12 items in all.
	 */
	public static final int FLOATING_PANEL_NUMBER = 2;
	public static final int FLOATING_POINT_NUMBER = 6;

	public static final int DEFAULT_FLOATING_POINT_X = 0;
	public static final int DEFAULT_FLOATING_POINT_Y = 85;

	public static final int FLOATING_POINT_MOVING_DURATION = 150;

	public static final int POST_DELAY_VISIBILITY_DURATION = 50;

	public static final float FLOATING_PANEL_ITEM_OVERSHOOT_TENSION = 1.5f;

	/**
	 * Slot indexes in panel 0 that PreferencesHelper fills with the home, setting and AIS apps
	 * items; slots 0, 4 and 5 of that panel stay as blank items.
	 */
	public static final int HOME_ITEM_INDEX = 2;
	public static final int SETTING_ITEM_INDEX = 1;
	public static final int AIS_APP_ITEM_INDEX = 3;

	public static final int PANEL_RADIUS = 113;
	public static final int PANEL_ITEM_IMAGE_SIZE = 52;

	public static final int EXPAND_COLLAPSE_DURATION = 150;

	public static final int SWIPE_MIN_DISTANCE = 5;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	public static final int ACTION_MOVE_MIN_DISTANCE = 8;

	public static final float COMPENSATE_ANGLE = 30f;

	/**
	 * Fully qualified names built with Class.getName, so they follow renames and moves of the
	 * action classes; the array holds 19 entries, and each entry's position is its index.
	 */
	public static final String[] ACTION_CLASS_NAMES = {
			WifiAction.class.getName(),
			BluetoothAction.class.getName(),
			MobileNetworkAction.class.getName(),
			WifiHotspotAction.class.getName(),
			ScreenTimeoutAction.class.getName(),
			RotationAction.class.getName(),
			LockScreenAction.class.getName(),
			BrightnessAction.class.getName(),
			BatteryAction.class.getName(),
			RingerModeAction.class.getName(),
			VolumeUpAction.class.getName(),
			VolumeDownAction.class.getName(),
			AutoSyncAction.class.getName(),
			GPSAction.class.getName(),
			ExpandStatusBarAction.class.getName(),
			RecentAppsAction.class.getName(),
			FlashLightAction.class.getName(),
			HomeAction.class.getName(),
			AirplaneModeAction.class.getName()
	};
}
