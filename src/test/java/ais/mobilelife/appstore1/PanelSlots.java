/*
 * Test support for the floating panel: starts FloatingPointService with its panel the way the app
 * does (service switched on in the preferences, then started), opens the panel by a tap on the
 * point, fills a slot as the chooser stores it and reads an item's label and icon.
 */
package ais.mobilelife.appstore1;

import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingPointStyle;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.FloatingItemView;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class PanelSlots {

	final Application app = RuntimeEnvironment.getApplication();
	final AppHost host = new AppHost();
	final PreferencesHelper prefs = PreferencesHelper.getInstance();
	FloatingPointService service;
	private final String savedItems = new Gson().toJson(prefs.getFloatingItemsInfo());

	/**
	 * Copies the point images where the saved styles expect them (AISAppsActivity does this on
	 * first start; the preferences singleton keeps the first test's paths), then starts the service.
	 */
	PanelSlots start() throws Exception {
		for (FloatingPointStyle style : prefs.getFloatingPointStyles()) {
			File file = new File(style.getFilePath());
			file.getParentFile().mkdirs();
			try (InputStream in = app.getAssets().open("images/xxhdpi/" + file.getName())) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		prefs.setServiceEnable(true);
		prefs.setNotificationShown(false);
		app.startService(new Intent(app, FloatingPointService.class));
		host.run();
		service = host.service(FloatingPointService.class);
		return this;
	}

	/** Stops the service and puts back the slots and switch, which the singleton keeps for later tests. */
	void stop() {
		app.stopService(new Intent(app, FloatingPointService.class));
		host.run();
		prefs.saveFloatingItemsInfo(new Gson().fromJson(savedItems, FloatingItemInfo[][].class));
		prefs.setServiceEnable(false);
	}

	/** Stores an action in a slot as the chooser's Actions tab does. */
	void put(int panel, int slot, String actionClass) {
		FloatingItemInfo info = new FloatingItemInfo();
		info.setType(FloatingItemInfo.ItemType.ACTION);
		info.setPackageName(actionClass);
		prefs.getFloatingItemsInfo()[panel][slot] = info;
		prefs.saveFloatingItemsInfo();
	}

	/** Taps the point, which expands the panels, unless they are open already. */
	void open() {
		if (!service.getPanelContainer().isExpanded()) {
			long now = SystemClock.uptimeMillis();
			service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			service.floatingPointView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			host.idle();
		}
	}

	/** Puts the action in slot 0 of the first panel, opens the panel and taps the item. */
	FloatingItemView tap(Class<?> action) {
		put(0, 0, action.getName());
		open();
		return tapAgain();
	}

	FloatingItemView tapAgain() {
		FloatingItemView item = item(0, 0);
		item.performClick();
		host.idle();
		return item;
	}

	boolean expanded() {
		return service.getPanelContainer().isExpanded();
	}

	/** A panel holds its two circles, then the six slot items, then the centre item. */
	FloatingItemView item(int panel, int slot) {
		ViewGroup panels = (ViewGroup) service.getPanelContainer().getChildAt(0);
		return (FloatingItemView) ((ViewGroup) panels.getChildAt(panel)).getChildAt(2 + slot);
	}

	static String label(FloatingItemView item) {
		return ((TextView) item.getChildAt(2)).getText().toString();
	}

	/** The resource name the item's icon was loaded from. */
	static String icon(FloatingItemView item) {
		Drawable drawable = ((ImageView) item.getChildAt(1)).getDrawable();
		int id = shadowOf(drawable).getCreatedFromResId();
		return id == 0 ? "" : item.getResources().getResourceEntryName(id);
	}
}
