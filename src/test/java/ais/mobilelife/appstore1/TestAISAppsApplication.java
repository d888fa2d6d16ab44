/*
 * Robolectric runs every test in one JVM, where a real device starts a new process: this
 * application (which Robolectric takes in place of AISAppsApplication, by its name) drops the
 * process-wide singletons the last test left behind before the app sets them up again.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.utils.AppInstaller;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import java.lang.reflect.Field;

public class TestAISAppsApplication extends AISAppsApplication {

	@Override
	public void onCreate() {
		clear(PreferencesHelper.class, "instance");
		clear(AppInstaller.class, "instance");
		clear(AunjaiResourcesManager.class, "bitmapCache");
		super.onCreate();
	}

	private static void clear(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
