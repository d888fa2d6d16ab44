/*
 * Turns GCM intents into status-bar notifications. onHandleIntent asks GoogleCloudMessaging for
 * the message type and posts a notification for send errors, server-side deletions and ordinary
 * messages; other types show nothing. All three cases go through showMessage with the same ID, so
 * each new notification replaces the one before it. The wake lock held for the intent is released
 * at the end of the call.
 */
package ais.mobilelife.appstore1.gcm;

import ais.mobilelife.appstore1.R;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} receives the GCM messages delivered through
 * {@code GcmBroadcastReceiver} and then calls {@code completeWakefulIntent()}.
 */
public class GcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    public GcmIntentService() {
        // The name is used for the worker thread that IntentService runs onHandleIntent on.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            try {

                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    showMessage("Send error: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    showMessage("Deleted messages on server: " + extras.toString());

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // For ordinary messages only the "message" extra is shown; getString returns
                    // null when that key is absent, so the notification then has no text.
                    handleMessage(extras);
                    Log.i("GCM", "Received: " + extras.toString());
                }

            } catch (SecurityException e) { }
        }

        // Release the wake lock held for this intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showMessage(String message) {
        // The manager and builder are fetched and rebuilt on every call, and the fields only keep
        // the latest ones.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void handleMessage(Bundle bundle) {
        showMessage(bundle.getString(GcmHelper.EXTRA_MESSAGE));
    }
}
