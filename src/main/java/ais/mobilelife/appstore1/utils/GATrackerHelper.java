/*
 * Sends Google Analytics screen views, events and exceptions through a single tracker held in
 * static fields. initializeForActivity is the only place that sets tracker, so it must run before
 * any send call; until then each send throws a NullPointerException. The overloads that take
 * resource ids turn them into strings through the last activity passed in, so they also need that
 * call first.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.AISAppsApplication;
import ais.mobilelife.appstore1.AISAppsApplication.TrackerName;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GATrackerHelper {

	/**
	 * Last activity passed in; it resolves string resources and lets a repeat call from the same
	 * activity skip fetching the tracker again.
	 */
	private static Activity currentActivity;

	private static Tracker tracker;

	public static void initializeForActivity(Activity activity) {
		// This is a reference comparison: a new activity instance, even of the same class, fetches
		// APP_TRACKER again, and its application must be an AISAppsApplication or the cast fails.
		if (activity != currentActivity) {
			currentActivity = activity;
			AISAppsApplication application = (AISAppsApplication) currentActivity.getApplication();
			tracker = application.getTracker(TrackerName.APP_TRACKER);
		}
	}

	public static void sendScreenView(String screenName) {
		Log.e("GATrackerHelper", "send screen " + screenName);
		// The screen name stays set on the tracker, so later hits, events included, carry it until
		// another screen view replaces it.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public static void sendScreenView(int screenResId) {
		Log.e("GATrackerHelper", "send screen " + currentActivity.getString(screenResId));
		tracker.setScreenName(currentActivity.getString(screenResId));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public static void sendEvent(String category, String action) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
	}

	public static void sendEvent(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	/**
	 * The long value is attached as the event value, next to the label.
	 */
	public static void sendEvent(String category, String action, String label, long value) {
		tracker.send(
				new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value)
						.build());
	}

	public static void sendEvent(int categoryResId, int actionResId) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(currentActivity.getString(categoryResId))
				.setAction(currentActivity.getString(actionResId)).build());
	}

	public static void sendEvent(int categoryResId, int actionResId, int labelResId) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(currentActivity.getString(categoryResId))
				.setAction(currentActivity.getString(actionResId))
				.setLabel(currentActivity.getString(labelResId))
				.build());
	}

	public static void sendEvent(int categoryResId, int actionResId, int labelResId, long value) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(currentActivity.getString(categoryResId))
				.setAction(currentActivity.getString(actionResId))
				.setLabel(currentActivity.getString(labelResId))
				.setValue(value)
				.build());
	}

	/**
	 * isFatal sets the fatal flag on the exception hit; the description is sent as given.
	 */
	public static void sendException(String description, boolean isFatal) {
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(isFatal).build());
	}
}
