package ais.mobilelife.appstore1;

/**
 * Permission to receive remote notifications from the Google Cloud Messaging service
 */
public final class Manifest$permission {
    public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
}
