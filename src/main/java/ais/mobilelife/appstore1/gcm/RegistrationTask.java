/*
 * Registers the device with GCM off the main thread and records the result on the GcmHelper it was
 * built with, sharing that helper's client, sender ID and registrationId fields.
 */
package ais.mobilelife.appstore1.gcm;

import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegistrationTask extends AsyncTask<Void, Void, String> {

    final GcmHelper helper;

    RegistrationTask(GcmHelper helper) {
        this.helper = helper;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            // The client is created once from the application context and cached on the helper, so
            // tasks built with the same helper reuse it.
            if (helper.gcm == null) {
                helper.gcm = GoogleCloudMessaging.getInstance(helper.context.getApplicationContext());
            }

            // Register at Google's GCM servers
            helper.registrationId = helper.gcm.register(helper.senderId);

            msg = "Device registered, registration ID=" + helper.registrationId;

            // Store it locally
            PreferencesHelper.getInstance().setGcmRegistrationId(helper.registrationId);

            // Hand it over to the backend
            helper.sendRegistrationIdToBackend(helper.registrationId);

            // Persist the registration ID together with the app version
            helper.storeRegistrationId(helper.context.getApplicationContext(), helper.registrationId);
        } catch (IOException ex) {
            // Only IOException is caught; msg then carries the error text and nothing is stored.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        showResult(msg);
    }

    /**
     * Receives msg on the main thread after doInBackground and does nothing in this class.
     */
    protected void showResult(String msg) { }
}
