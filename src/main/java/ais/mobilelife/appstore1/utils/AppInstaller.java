package ais.mobilelife.appstore1.utils;

import ais.mobilelife.appstore1.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * App Installer is a singleton that will handle downloading and installing apk
 */

public class AppInstaller {

    public static String ACTION_CANCEL_DOWNLOAD = "AppInstaller.ACTION_CANCEL_DOWNLOAD";

    private static AppInstaller instance;
    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    static int notificationId = 888;
    static HashMap<String, String> downloadQueue;

    /**
     * Initialize an instance of this class without any binding activity
     * Call this method after you create an instance of the app
     * @param appContext Application Context
     */
    public static void initializeInstance(Context appContext) {
        if (instance == null) {
            instance = new AppInstaller(appContext);
        }
    }

    /**
     * Returns singleton instance of this class
     *
     * @return AppInstaller
     */
    public static synchronized AppInstaller getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppInstaller.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    private AppInstaller(Context c) {
        this.context = c;
        notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(c);

        downloadQueue = new LinkedHashMap<>();

        // Verify Folder
        File tempFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/aisapps/" );
        if(!tempFolder.exists()) tempFolder.mkdir();
    }

    /**
     * Check if the Android device is allow installation from unknown source
     * @return Boolean value indicates if setting
     */
    public boolean isUnknownSourceEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1;
        } else {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1;
        }
    }

    /**
     * Open the Android phone settings page for use to change allow installation from unknown file
     */
    public void openUnknownSourceSetting() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
        } else {
            context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }
    }


    /**
     * Add a title and url to the download queue, title will be displayed as notification header
     * @param title
     * @param downloadUrl
     */
    public void addToDownloadQueue(String title, String downloadUrl) {

        boolean startDownloading = downloadQueue.isEmpty();

        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        // append .apk to the name if it odes not already have
        String extension = fileName.length() >= 4 ? fileName.substring(fileName.length() - 4) : "";
        if(!extension.equalsIgnoreCase(".apk")) fileName = fileName + ".apk";

        if(!downloadQueue.containsKey(fileName)) {
            downloadQueue.put(fileName, title + ";" + downloadUrl);

            if(startDownloading) startNextDownload();
        }

    }

    private ResponseFuture<File> downloadFuture = null;

    /**
     * Starts the download of the first item in download queue or do nothing if there are no item in the queue
     */
    final void startNextDownload() {
        if(!downloadQueue.isEmpty()) {

            // Get the first download queue file name and url
            String fileName = downloadQueue.keySet().toArray()[0].toString();
            String[] values = downloadQueue.get(fileName).split(";");

            // Setup the notification
            Intent cancelIntent = new Intent(ACTION_CANCEL_DOWNLOAD);
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, 0);

            notificationBuilder.setContentTitle(
                    context.getString(R.string.downloading_apk) + "\"" + values[0] + "\"")
                    .setContentText(context.getString(R.string.please_wait))
                    .setSmallIcon(R.drawable.ic_notification_down)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            // Start Download using Ion library
            downloadFuture = Ion.with(context)
                    .load(values[1])
                    .progress(new NotificationProgressListener(this))
                    .write(new File(Environment.getExternalStorageDirectory().getPath() + "/aisapps/" + fileName));

            // Handle completion of the downloading task
            downloadFuture.setCallback(new DownloadCompletionListener(this, values));
        }
    }

    public void cancelCurrentTask() {

        // Cancel the download task
        downloadFuture.cancel(true);
        notificationManager.cancel(notificationId);

        // Remove the task from download Queue
        downloadQueue.remove(downloadQueue.keySet().toArray()[0]);

        // Start the next one
        startNextDownload();
    }


}
