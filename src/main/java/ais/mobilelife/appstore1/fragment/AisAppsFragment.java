/*
 * Downloads a JSON catalogue of apps from a URL held in a string resource and shows it as a list,
 * marking the entries already installed on the device. onCreateView inflates the layout, binds the
 * views and starts the request at once, with a loading panel shown until the list is filled.
 * parseAppList turns the JSON array into AisAppListItem objects and sets up the adapter, which
 * also serves as the row click listener. Each time the fragment comes back to the front, onResume
 * rechecks which apps are installed, but only after an adapter exists.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.AisAppsListAdapter;
import ais.mobilelife.appstore1.models.AisAppListItem;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class AisAppsFragment extends Fragment {

    private AisAppsListAdapter adapter;
    private View rootView;
    private ListView appListView;
    private View loadingView;
    TextView statusText;
    ProgressBar progressBar;

    private Activity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ais_apps_fragment, null);

        // Kept in a field so the Ion request and the package lookups can use it later.
        activity = getActivity();

        bindViews();
        loadData();

        return rootView;
    }

    private void bindViews() {
        appListView = (ListView) rootView.findViewById(R.id.ais_app_list);
        loadingView = (View) rootView.findViewById(R.id.appsLoadingLayout);
        statusText = (TextView) rootView.findViewById(R.id.loadingMessage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the installed state when coming back
        if (adapter != null) {
            refreshInstalledState();
        }
    }

    /**
     * The response goes to AisAppsLoadCallback, which is given this fragment. noCache makes every
     * call fetch the catalogue again instead of reusing a stored copy.
     */
    public void loadData() {
        statusText.setText(R.string.loading);
        loadingView.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.GONE);

        Ion.with(activity)
                .load(getString(R.string.appsJson))
                .noCache()
                .asJsonObject()
                .setCallback(new AisAppsLoadCallback(this));
    }

    void parseAppList(JsonArray apps) {
        List<AisAppListItem> items = new ArrayList<AisAppListItem>();

        // Every field read below must be present: Gson's get returns null for an absent key, so
        // the chained getAs call would throw and stop the whole list.
        for (int i = 0; i < apps.size(); i++) {
            JsonObject obj = apps.get(i).getAsJsonObject();

            AisAppListItem item = new AisAppListItem();

            item.setIconUrl(obj.get("thumbnail").getAsString());
            item.setAppName(obj.get("title").getAsString());

            JsonObject attrs = obj.get("internalAttributes").getAsJsonObject();
            item.setPackageName(attrs.get("packageName").getAsString());

            item.setInPlayStore(attrs.get("isInPlayStore").getAsBoolean());
            item.setDownloadUrl(attrs.get("downloadUrl").getAsString());
            item.setTxtDescritionBody(attrs.get("descriptionEn").getAsString());

            JsonArray screenshotUrls = attrs.getAsJsonArray("screenshots");
            // Each element of the array is one screenshot URL; an empty array gives none.
            String[] screenShots = new String[screenshotUrls.size()];
            for (int j = 0; j < screenshotUrls.size(); j++)
                screenShots[j] = screenshotUrls.get(j).getAsString();
            item.setScreenshots(screenShots);

            items.add(item);
        }

        loadingView.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);

        adapter = new AisAppsListAdapter(items, getActivity(), this);
        appListView.setAdapter(adapter);
        appListView.setOnItemClickListener(adapter);
    }

    /**
     * Runs only once adapter is set. Each item is checked again, and notifyDataSetChanged redraws
     * the rows.
     */
    final void refreshInstalledState() {
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            AisAppListItem item = (AisAppListItem) adapter.getItem(i);
            item.setPackageExisted(isPackageInstalled(item.getPackageName()));
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isPackageInstalled(final String packageName) {
        // The full list of installed apps is fetched again on each call, so refreshing n items
        // makes n queries.
        final List<ApplicationInfo> apps = activity.getPackageManager().getInstalledApplications(0);
        for (final ApplicationInfo appInfo : apps) {
            if (appInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
