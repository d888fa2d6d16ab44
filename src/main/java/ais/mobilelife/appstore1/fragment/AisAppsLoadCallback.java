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

    AisAppsLoadCallback(AisAppsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onCompleted(Exception e, JsonObject result)
    {
        handleResult(e, result);
    }

    public void handleResult(Exception e, JsonObject result)
    {
        if(e != null)
        {
            // Zero height and bottom margin remove the progress bar's space without changing its
            // visibility.
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)fragment.progressBar.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            fragment.progressBar.setLayoutParams(params);
            fragment.statusText.setText(R.string.error_cannot_load_content);
        } else
        {
            fragment.parseAppList(result.get("items").getAsJsonArray());
            fragment.refreshInstalledState();
        }
    }
}
