/*
 * Stand-in for Google Cloud Messaging (play-services-gcm), which no registry here serves at any
 * version: nothing is sent to or received from a server. register() makes a registration id from
 * the app's package name and the sender ids, and getMessageType() reads the "message_type" extra
 * that a push message broadcast carries (a plain message when there is none).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * @return an id made from the package name and the sender ids, the same for the same inputs
     * @throws IOException when no sender id, or an empty one, is given
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        for (String senderId : senderIds) {
            if (TextUtils.isEmpty(senderId)) {
                throw new IOException("Empty sender id");
            }
        }
        return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
