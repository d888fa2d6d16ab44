/*
 * Receives the result of an asynchronous JSON load for AisAppsFragment, with onCompleted
 * forwarding to handleResult. On failure it collapses the progress bar and shows an error message;
 * on success it parses the "items" array into the fragment's app list and then refreshes each
 * entry's installed state.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.R;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class AisAppsLoadCallback implements FutureCallback<JsonObject>
{

    final AisAppsFragment fragment;

    AisAppsLoadCallback(AisAppsFragment aisappsfragment1)
    {
        fragment = aisappsfragment1;
    }

    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        handleResult(exception, jsonobject);
    }

    public void handleResult(Exception exception, JsonObject jsonobject)
    {
        if(exception != null)
        {
            // Zero height and bottom margin remove the progress bar's space without changing its
            // visibility.
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)fragment.progressBar.getLayoutParams();
            layoutparams.height = 0;
            layoutparams.bottomMargin = 0;
            fragment.progressBar.setLayoutParams(layoutparams);
            fragment.statusText.setText(R.string.error_cannot_load_content);
        } else
        {
            fragment.parseAppList(jsonobject.get("items").getAsJsonArray());
            fragment.refreshInstalledState();
        }
    }
}
