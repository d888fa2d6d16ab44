package ais.mobilelife.appstore1;

public final class Manifest {

    /**
     * Permission to receive remote notifications from the Google Cloud Messaging service
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
