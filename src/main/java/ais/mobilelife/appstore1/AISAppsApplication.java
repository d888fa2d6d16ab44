/*
 * Sets up the whole process once: starts Crashlytics through Fabric and initializes the
 * PreferencesHelper and AppInstaller singletons with the application context before any activity
 * or receiver of the process uses them. It also creates analytics trackers on demand and caches
 * one per TrackerName.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.utils.AppInstaller;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class AISAppsApplication extends Application {

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		PreferencesHelper.initializeInstance(getApplicationContext());
		AppInstaller.initializeInstance(getApplicationContext());
	}

	/**
	 * Synchronized, so two threads asking at the same time create only one tracker per name. The
	 * first result is stored and returned on every later call, including null for a name with no
	 * case in the switch.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			
			switch (trackerId) {
			case APP_TRACKER:
				t = analytics.newTracker(R.xml.app_tracker);
				break;
			}
			
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	public enum TrackerName {
		APP_TRACKER
	}
}
