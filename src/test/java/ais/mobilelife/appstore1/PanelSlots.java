/*
 * Test support for the floating panel: starts FloatingPointService with its panel the way the app
 * does (service switched on in the preferences, then started), opens the panel by a tap on the
 * point, fills a slot as the chooser stores it and reads an item's label and icon.
 */
package ais.mobilelife.appstore1;

import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.FloatingItemView;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

class PanelSlots {

	final Application app = RuntimeEnvironment.getApplication();
	final AppHost host = new AppHost();
	final PreferencesHelper prefs = PreferencesHelper.getInstance();
	FloatingPointService service;

	/** Starts the service as FloatingPointTest does, with the point images in place. */
	PanelSlots start() {
		FloatingPointTest.freshApp(app);
		service = FloatingPointTest.start(app, host);
		return this;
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
			AppStart.tap(service.floatingPointView, 10, 10);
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
