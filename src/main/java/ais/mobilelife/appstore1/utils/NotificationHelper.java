/*
 * Posts and removes the app's minimum-priority notification, which starts FloatingPointService
 * when tapped, and keeps PreferencesHelper's notification-shown flag in step with it.
 * createHiddenNotification sets the flag to true, and cancelNotification clears it only for
 * HIDDEN_NOTIFICATION_ID, so PreferencesHelper must be initialized before either method runs.
 */
package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.FloatingPointService;
import ais.mobilelife.appstore1.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
	public static final String IS_START_FROM_NOTIFICATION = "isStartFromNotification";

	public static final int HIDDEN_NOTIFICATION_ID = 1234;

	public static void createHiddenNotification(Context context) {
		PreferencesHelper.getInstance().setNotificationShown(true);
		Intent intent = new Intent(context, FloatingPointService.class);
		// The extra lets the service tell a start from this notification apart from other starts;
		// with request code 0 and flags 0, a second call gets back any matching PendingIntent.
		intent.putExtra(IS_START_FROM_NOTIFICATION, true);
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(context.getResources().getString(R.string.notify_icon_ticker));
		builder.setContentTitle(context.getResources().getString(R.string.app_name));
		builder.setContentText(context.getResources().getString(R.string.notify_icon_content_text));
		builder.setContentIntent(pIntent);

		Notification notification = builder.build();
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Assigning flags replaces whatever the builder set, leaving exactly auto-cancel and
		// ongoing.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		// The priority field exists only from Jelly Bean (API 16), so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.priority = Notification.PRIORITY_MIN;
		}
		notificationManager.notify(HIDDEN_NOTIFICATION_ID, notification);
	}

	public static void cancelNotification(Context context, int notifyId) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
		// Other ids are cancelled without touching the stored flag.
		if (notifyId == HIDDEN_NOTIFICATION_ID) {
			PreferencesHelper.getInstance().setNotificationShown(false);
		}
	}
}
