/*
 * Jobs 19-20: push messages through the GoogleCloudMessaging stand-in.
 */
package ais.mobilelife.appstore1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.mobilelife.appstore1.gcm.GcmHelper;
import ais.mobilelife.appstore1.gcm.GcmIntentService;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a push message broadcast; returns the notification's text once the wake lock is released. */
	private String push(Intent message) {
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		AppHost host = new AppHost();
		host.run();
		// Waiting for the release rather than for the notification also checks that the lock is
		// released at all, and the notification is already posted by then.
		assertTrue(host.await(() -> !wakeLock.isHeld()));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void pushMessageIsShownAsANotificationAndTheWakeLockReleased() {
		assertEquals("New apps this week", push(new Intent().putExtra(GcmHelper.EXTRA_MESSAGE, "New apps this week")));
		// A message_type of send_error is turned into notification text beginning "Send error: "
		// instead of showing a message extra.
		assertTrue(push(new Intent().putExtra("message_type", "send_error")).startsWith("Send error: "));
	}

	@Test
	public void registrationIsStoredAndLostWithAVersionChange() {
		GcmHelper gcm = new GcmHelper(app);
		// An empty string is what a fresh install reports as no registration.
		assertEquals("", gcm.getRegistrationId());

		gcm.registerInBackground();

		// registerInBackground returns before the id is stored, so the test polls until
		// getRegistrationId stops being empty.
		assertTrue(new AppHost().await(() -> !gcm.getRegistrationId().isEmpty()));
		// The expected id joins the package name and the project_number string resource with a
		// colon.
		assertEquals(app.getPackageName() + ":" + app.getString(R.string.project_number), gcm.getRegistrationId());
		// Raising the installed versionCode alone must make the stored id read back as empty, so
		// an app update forces a new registration.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
		assertEquals("", gcm.getRegistrationId());
	}
}
