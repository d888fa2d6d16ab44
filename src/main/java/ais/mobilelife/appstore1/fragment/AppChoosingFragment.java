/*
 * Shows a list of installed apps the user can pick for one panel slot, given by panelPosition and
 * itemPosition in the arguments. On first view AppChoosingLoadTask loads the list in the
 * background; later views reuse it. Row clicks go to AppChoosingItemClickListener, which is given
 * this fragment.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.ChooseAppAdapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AppChoosingFragment extends Fragment {
    private AppChoosingLoadTask loadTask;
    ChooseAppAdapter adapter;
    List<ApplicationInfo> installedApps;
    private ListView listView;
    PackageManager packageManager;
    View rootView;
    private Context context;
    int panelPosition;
    int itemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        packageManager = context.getPackageManager();

        Bundle args = getArguments();
        panelPosition = args.getInt("panelPosition", -1);
        itemPosition = args.getInt("itemPosition", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_app, container, false);
        listView = (ListView) rootView.findViewById(R.id.choose_list);

        // installedApps stays set on this instance, so a recreated view shows the cached list
        // without loading again.
        if (installedApps == null) {
            loadTask = new AppChoosingLoadTask(this);
            loadTask.execute();
        } else {
            showAppList();
        }

        listView.setOnItemClickListener(new AppChoosingItemClickListener(this));
        return rootView;
    }

    @Override
    public void onStop() {
        // Cancelling with true lets the running task be interrupted when the fragment stops.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * Keeps only packages that have a launch intent. An exception for one package skips just that
     * package, and the rest are still checked.
     */
    List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> apps) {
        List<ApplicationInfo> launchableApps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : apps) {
            try {
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    launchableApps.add(info);
                }
            } catch (Exception ex) { // just ignore any error
            }
        }
        return launchableApps;
    }

    /**
     * Needs adapter to be set already; it hides the loading panel inside the current root view.
     */
    final void showAppList() {
        listView.setAdapter(adapter);

        View loadingView = rootView.findViewById(R.id.messagesLoadingLayout);
        loadingView.setVisibility(View.GONE);
    }
}
