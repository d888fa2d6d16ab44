/*
 * Process-wide store for the app's settings, kept in a private SharedPreferences file named after
 * the package, plus the floating item grid and the floating point styles, which are held both in
 * static fields and as Gson JSON. initializeInstance must be called before getInstance, which
 * otherwise throws IllegalStateException; the constructor runs only on the first call and fills
 * every static field. Scalar getters read from preferences with fixed defaults and setters write
 * with commit. The grid and the styles are served from memory and written back by the save
 * methods. Missing, empty or unparseable JSON is replaced by defaults, which are saved at once.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingPointStyle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PreferencesHelper {

	public static final String PROPERTY_REG_ID = "registration_id";

	private static final String APP_VERSION_KEY = "appVersion";
	/**
	 * Keys inside the preferences file; changing one of these strings leaves values saved under
	 * the old key unread.
	 */
	private static String NOTIFICATION_SHOWN_KEY = "isNotificationShown";
	private static String SERVICE_ENABLE_KEY = "isServiceEnable";
	private static String AUTO_LAUNCH_KEY = "isAutoLaunch";
	private static String PERSISTENCE_KEY = "isPersistence";
	private static String SOUND_ENABLE_KEY = "isSoundEnable";
	private static String STICK_TO_BORDER_KEY = "isStickToBorder";
	private static String ANIMATION_ENABLE_KEY = "isAnimationEnable";
	/**
	 * This key holds the whole item grid as JSON.
	 */
	private static String PACKAGE_NAME_LIST_KEY = "packageNameList";
	private static String FLOATING_POINT_STYLES_KEY = "floatingPointStyles";
	private static String CURRENT_FLOATING_POINT_STYLE_KEY = "currentFloatingPointStyle";
	private static String ALPHA_KEY = "alpha";
	private static String FLOATING_POINT_LAST_X_KEY = "floatingPointLastX";
	private static String FLOATING_POINT_LAST_Y_KEY = "floatingPointLastY";
	private static String LAST_ORIENTATION_KEY = "lastOrientation";
	private static String APP_COLOR_CODE_KEY = "appColorCode";

	// Panel color
	private static TypedArray appColors;
	/**
	 * Returns the one TypedArray loaded from R.array.app_colors in the constructor; every caller
	 * shares the same object.
	 */
	public TypedArray getAppColors() {
		return appColors;
	}

	// Action icon
	private static TypedArray actionIconDisplayPanel;
	/**
	 * Icons come from R.array.display_panel_images_array, loaded once in the constructor and
	 * shared by all callers.
	 */
	public TypedArray getActionIconDisplayPanel() {
		return actionIconDisplayPanel;
	}
	private static String[] actionNames;
	public String[] getActionNames() {
		return actionNames;
	}

	private static Context appContext;
	private static Gson gson;
	private static SharedPreferences preferences;
	private static PreferencesHelper instance;

	/**
	 * Indexed [panel][slot], 2 by 6 when built by default; a grid loaded from JSON keeps whatever
	 * shape was saved.
	 */
	private static FloatingItemInfo[][] floatingItemsInfo;
	private static FloatingPointStyle[] floatingPointStyles;
	private static String filesDirPath;

	/**
	 * Called only from initializeInstance. Preferences and filesDirPath are set before the grid
	 * and styles are loaded, because the default builders save through preferences and build paths
	 * from filesDirPath.
	 */
	private PreferencesHelper(Context context) {
		appContext = context;
		preferences = appContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		gson = new Gson();
		filesDirPath = context.getFilesDir().getPath();

		String itemsInfoJson = preferences.getString(PACKAGE_NAME_LIST_KEY, null);
		// TextUtils.isEmpty covers both a missing key (null) and an empty string.
		if (TextUtils.isEmpty(itemsInfoJson)) {
			initDefaultFloatingItems();
		} else {
			try {
				// Any parse failure, not only a missing value, falls back to the default grid, and
				// that grid then overwrites the saved JSON.
				floatingItemsInfo = gson.fromJson(itemsInfoJson, FloatingItemInfo[][].class);
			} catch (Exception e) {
				initDefaultFloatingItems();
			}

		}

		String pointStylesJson = preferences.getString(FLOATING_POINT_STYLES_KEY, null);
		if (TextUtils.isEmpty(pointStylesJson)) {
			initDefaultFloatingPointStyles();
		} else {
			try {
				floatingPointStyles = gson.fromJson(pointStylesJson, FloatingPointStyle[].class);
			} catch (Exception e) {
				initDefaultFloatingPointStyles();
			}
		}

		// Panel color
		appColors = context.getResources().obtainTypedArray(R.array.app_colors);

		// Action icon
		actionIconDisplayPanel = context.getResources().obtainTypedArray(R.array.display_panel_images_array);
		actionNames = context.getResources().getStringArray(R.array.display_panel_actions_array);
	}

	private void initDefaultFloatingItems() {
		// All 12 slots get a FloatingItemInfo, so no slot is null even when a preloaded entry
		// fails.
		floatingItemsInfo = new FloatingItemInfo[Consts.FLOATING_PANEL_NUMBER][Consts.FLOATING_POINT_NUMBER];
		String[] packageNames = appContext.getResources().getStringArray(R.array.preloaded_package_name_list);
		String[] drawableNames = appContext.getResources().getStringArray(R.array.preloaded_drawable_name_list);
		for (int i = 0; i < Consts.FLOATING_PANEL_NUMBER; i++) {
			for (int j = 0; j < Consts.FLOATING_POINT_NUMBER; j++) {
				floatingItemsInfo[i][j] = new FloatingItemInfo();
				// Panel 0 gets the built-in items at the Consts indexes; the switch has no
				// default, so its other slots stay blank.
				if (i == 0) {
					switch (j) {
						case Consts.HOME_ITEM_INDEX:
							floatingItemsInfo[i][j].setType(FloatingItemInfo.ItemType.HOME);
							break;
						case Consts.AIS_APP_ITEM_INDEX:
							floatingItemsInfo[i][j].setType(FloatingItemInfo.ItemType.AIS_APPS);
							break;
						case Consts.SETTING_ITEM_INDEX:
							floatingItemsInfo[i][j].setType(FloatingItemInfo.ItemType.APP_SETTING);
							break;
					}
				} else if (i == 1) {
					try {
						// Each preloaded entry has the form name;package;download URL and is
						// matched by position with the drawable name array; an entry that splits
						// into three parts fills every field.
						String[] settings = packageNames[j].split(";");
						// Preloaded and type are set before the parts are read, so an entry with
						// too few parts throws after these two calls and keeps both; a package
						// array shorter than 6 throws earlier and leaves the slot blank.
						floatingItemsInfo[i][j].setPreloaded(true);
						floatingItemsInfo[i][j].setType(FloatingItemInfo.ItemType.USER_APP);
						floatingItemsInfo[i][j].setName(settings[0]);
						floatingItemsInfo[i][j].setPackageName(settings[1]);
						floatingItemsInfo[i][j].setDownloadUrl(settings[2]);
						floatingItemsInfo[i][j].setDrawableName(drawableNames[j]);
					} catch (Exception e) {
						// missing or malformed preloaded entry is skipped
					}
				}
			}
		}
		// Defaults are written back at once, so the next start reads them from JSON instead of
		// rebuilding them.
		saveFloatingItemsInfo();
	}

	private void initDefaultFloatingPointStyles() {
		// order is default, then gift and last is music
		ArrayList<FloatingPointStyle> pointStyleArrayList = new ArrayList<FloatingPointStyle>();
		// Three styles in a fixed order, each with a path under the files directory's images
		// folder; only the path strings are built here.
		pointStyleArrayList.add(new FloatingPointStyle(filesDirPath + "/images/floating_aunjai_default.png", false));
		pointStyleArrayList.add(new FloatingPointStyle(filesDirPath + "/images/floating_aunjai_gift.png", false));
		pointStyleArrayList.add(new FloatingPointStyle(filesDirPath + "/images/floating_aunjai_music.png", false));
		floatingPointStyles = new FloatingPointStyle[pointStyleArrayList.size()];
		pointStyleArrayList.toArray(floatingPointStyles);
		saveFloatingPointStyles();
	}

	/**
	 * Shares its lock with getInstance so that two threads cannot both build an instance; later
	 * calls ignore their context.
	 */
	public static synchronized void initializeInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesHelper(context);
		}
	}

	public static synchronized PreferencesHelper getInstance() {
		if (instance == null) {
			throw new IllegalStateException(PreferencesHelper.class.getSimpleName() +
					" is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	/**
	 * The same preferences object every setter writes to, for keys this class does not wrap.
	 */
	public SharedPreferences getSharedPref() {
		return preferences;
	}

	public boolean isNotificationShown() {
		return preferences.getBoolean(NOTIFICATION_SHOWN_KEY, false);
	}

	public void setNotificationShown(boolean isShown) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		preferences.edit().putBoolean(NOTIFICATION_SHOWN_KEY, isShown).commit();
	}

	public boolean isServiceEnable() {
		return preferences.getBoolean(SERVICE_ENABLE_KEY, false);
	}

	public void setServiceEnable(boolean isEnable) {
		preferences.edit().putBoolean(SERVICE_ENABLE_KEY, isEnable).commit();
	}

	/**
	 * Sound, animation, auto launch, stick to border and persistence default to true when never
	 * set, while notification-shown and service-enable default to false.
	 */
	public boolean isSoundEnable() {
		return preferences.getBoolean(SOUND_ENABLE_KEY, true);
	}

	public void setSoundEnable(boolean isEnable) {
		preferences.edit().putBoolean(SOUND_ENABLE_KEY, isEnable).commit();
	}

	public boolean isAnimationEnable() {
		return preferences.getBoolean(ANIMATION_ENABLE_KEY, true);
	}

	public void setAnimationEnable(boolean isEnable) {
		preferences.edit().putBoolean(ANIMATION_ENABLE_KEY, isEnable).commit();
	}

	public boolean isAutoLaunch() {
		return preferences.getBoolean(AUTO_LAUNCH_KEY, true);
	}

	public void setAutoLaunch(boolean isEnable) {
		preferences.edit().putBoolean(AUTO_LAUNCH_KEY, isEnable).commit();
	}

	public boolean isStickToBorder() {
		return preferences.getBoolean(STICK_TO_BORDER_KEY, true);
	}

	public void setStickToBorder(boolean isStick) {
		preferences.edit().putBoolean(STICK_TO_BORDER_KEY, isStick).commit();
	}

	public boolean isPersistence() {
		return preferences.getBoolean(PERSISTENCE_KEY, true);
	}

	public void setPersistence(boolean isPersistence) {
		preferences.edit().putBoolean(PERSISTENCE_KEY, isPersistence).commit();
	}

	public int getAlpha() {
		// Defaults to 100 when unset; the range of the stored value is not checked.
		return preferences.getInt(ALPHA_KEY, 100);
	}

	public void setAlpha(int alpha) {
		preferences.edit().putInt(ALPHA_KEY, alpha).commit();
	}

	public FloatingItemInfo[][] getFloatingItemsInfo() {
		return floatingItemsInfo;
	}

	/**
	 * Serializes the grid held in memory again, so changes made in place to the array from
	 * getFloatingItemsInfo are stored only after this call.
	 */
	public void saveFloatingItemsInfo() {
		String itemsInfoJson = gson.toJson(floatingItemsInfo);
		preferences.edit().putString(PACKAGE_NAME_LIST_KEY, itemsInfoJson).commit();
	}

	/**
	 * Replaces the in-memory reference with the caller's array before saving, so later
	 * getFloatingItemsInfo calls return that same array.
	 */
	public void saveFloatingItemsInfo(FloatingItemInfo[][] affItemsInfo) {
		floatingItemsInfo = affItemsInfo;
		String itemsInfoJson = gson.toJson(floatingItemsInfo);
		preferences.edit().putString(PACKAGE_NAME_LIST_KEY, itemsInfoJson).commit();
	}

	public FloatingPointStyle[] getFloatingPointStyles() {
		return floatingPointStyles;
	}

	public void saveFloatingPointStyles() {
		// Like the grid, styles edited in place through getFloatingPointStyles are stored only
		// when this runs.
		String pointStylesJson = gson.toJson(floatingPointStyles);
		preferences.edit().putString(FLOATING_POINT_STYLES_KEY, pointStylesJson).commit();
	}

	public void saveFloatingPointStyles(FloatingPointStyle[] affPointStyles) {
		floatingPointStyles = affPointStyles;
		String pointStylesJson = gson.toJson(floatingPointStyles);
		preferences.edit().putString(FLOATING_POINT_STYLES_KEY, pointStylesJson).commit();
	}

	public int getFloatingPointLastX() {
		// Integer.MIN_VALUE when no position was ever saved, which keeps that case apart from a
		// real coordinate; Y works the same way.
		return preferences.getInt(FLOATING_POINT_LAST_X_KEY, Integer.MIN_VALUE);
	}

	public void setFloatingPointLastX(int x) {
		preferences.edit().putInt(FLOATING_POINT_LAST_X_KEY, x).commit();
	}

	public int getFloatingPointLastY() {
		return preferences.getInt(FLOATING_POINT_LAST_Y_KEY, Integer.MIN_VALUE);
	}

	public void setFloatingPointLastY(int y) {
		preferences.edit().putInt(FLOATING_POINT_LAST_Y_KEY, y).commit();
	}

	public int getLastestOrientation() {
		// Defaults to Configuration.ORIENTATION_PORTRAIT when nothing is stored.
		return preferences.getInt(LAST_ORIENTATION_KEY, Configuration.ORIENTATION_PORTRAIT);
	}

	public void setLastestOrientation(int orientation) {
		preferences.edit().putInt(LAST_ORIENTATION_KEY, orientation).commit();
	}

	public int getCurrentPointStyleIndex() {
		// Index into getFloatingPointStyles, 0 when unset; it is not checked against the array
		// length.
		return preferences.getInt(CURRENT_FLOATING_POINT_STYLE_KEY, 0);
	}

	public void setCurrentPointStyleIndex(int index) {
		preferences.edit().putInt(CURRENT_FLOATING_POINT_STYLE_KEY, index).commit();
	}

	public int getCurrentPanelStyleIndex() {
		// Stored under the app color code key, 0 when unset.
		return preferences.getInt(APP_COLOR_CODE_KEY, 0);
	}

	public void setCurrentPanelStyleIndex(int index) {
		preferences.edit().putInt(APP_COLOR_CODE_KEY, index).commit();
	}

	public String getGcmRegistrationId() {
		// Returns an empty string when no id has been saved.
		return preferences.getString(PROPERTY_REG_ID,"");
	}

	public void setGcmRegistrationId(String registrationId) {
		preferences.edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	public int getGcmAppVersion() {
		// Integer.MIN_VALUE when unset.
		return preferences.getInt(APP_VERSION_KEY, Integer.MIN_VALUE);
	}

	public void setGcmAppVersion(int appVersion) {
		preferences.edit().putInt(APP_VERSION_KEY, appVersion).commit();
	}
}
