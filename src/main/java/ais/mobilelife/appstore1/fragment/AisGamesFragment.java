/*
 * Downloads a JSON catalogue of games from a URL held in a string resource and lists them, marking
 * those already installed. The request starts in onCreateView right after the views are bound, and
 * a loading panel covers the list until data arrives. parseGameList builds AisAppListItem objects
 * from the array and sets up an AisAppsListAdapter, which also handles row clicks. After the
 * adapter exists, onResume updates the installed marks each time the fragment returns.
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

public class AisGamesFragment extends Fragment {

    private AisAppsListAdapter adapter;
    private View rootView;
    private ListView gameListView;
    private View loadingView;
    TextView statusText;
    ProgressBar progressBar;

    private Activity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ais_apps_fragment, null);

        // Kept in a field for the network request and the package manager queries made after this
        // point.
        activity = getActivity();

        bindViews();
        loadData();

        return rootView;
    }

    private void bindViews() {
        gameListView = (ListView) rootView.findViewById(R.id.ais_app_list);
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
     * Hides the list and shows the loading message before the request. The result goes to
     * AisGamesLoadCallback with this fragment; noCache always fetches fresh data.
     */
    public void loadData() {
        statusText.setText(R.string.loading);
        loadingView.setVisibility(View.VISIBLE);
        gameListView.setVisibility(View.GONE);

        Ion.with(activity)
                .load(getString(R.string.gamesJson))
                .noCache()
                .asJsonObject()
                .setCallback(new AisGamesLoadCallback(this));
    }

    void parseGameList(JsonArray games) {
        List<AisAppListItem> items = new ArrayList<AisAppListItem>();

        // Each entry must carry thumbnail, title and internalAttributes with all the keys read
        // below; Gson's get returns null for a missing key, and the chained call then throws.
        for (int i = 0; i < games.size(); i++) {
            JsonObject obj = games.get(i).getAsJsonObject();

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
        gameListView.setVisibility(View.VISIBLE);

        adapter = new AisAppsListAdapter(items, getActivity(), this);
        gameListView.setAdapter(adapter);
        gameListView.setOnItemClickListener(adapter);
    }

    /**
     * Needs adapter to be set. It rechecks every row, then notifies the adapter so the rows
     * redraw.
     */
    final void refreshInstalledState() {
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            AisAppListItem item = (AisAppListItem) adapter.getItem(i);
            item.setPackageExisted(isPackageInstalled(item.getPackageName()));
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isPackageInstalled(final String packageName) {
        // The installed list is queried again for every package checked, and the first matching
        // name ends the scan.
        final List<ApplicationInfo> apps = activity.getPackageManager().getInstalledApplications(0);
        for (final ApplicationInfo appInfo : apps) {
            if (appInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
