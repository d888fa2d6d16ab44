/*
 * Builds the app picker list off the main thread. onPreExecute shows the progress bar. loadApps,
 * run from doInBackground, filters installed applications to launchable ones in the fragment's
 * installedApps, wraps each with its label and icon in a ChooseAppAdapterItem, and builds the
 * adapter. finishLoading, run from onPostExecute, calls showAppList on the main thread.
 * installedApps is shared state written here and read by AppChoosingItemClickListener.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.ChooseAppAdapter;
import ais.mobilelife.appstore1.models.ChooseAppAdapterItem;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class AppChoosingLoadTask extends AsyncTask<Void, Void, Void> {

    final AppChoosingFragment fragment;

    AppChoosingLoadTask(AppChoosingFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(Void... params) {
        return loadApps(params);
    }

    protected void onPostExecute(Void result) {
        finishLoading(result);
    }

    protected Void loadApps(Void... params) {
        // installedApps keeps the same order as the list rows, offset by one when the remove entry
        // is present; AppChoosingItemClickListener relies on this order.
        fragment.installedApps = fragment.filterLaunchableApps(fragment.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
        ArrayList<ChooseAppAdapterItem> items = new ArrayList<ChooseAppAdapterItem>();
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        // A filled slot gets an empty first entry for removing it
        if (preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType() != FloatingItemInfo.ItemType.NONE)
            items.add(new ChooseAppAdapterItem());
        ChooseAppAdapterItem item;
        // The add sits in the loop's update clause, so each item is added only after its label and
        // icon are set.
        for (Iterator<ApplicationInfo> iterator = fragment.installedApps.iterator(); iterator.hasNext(); items.add(item)) {
            ApplicationInfo applicationInfo = iterator.next();
            item = new ChooseAppAdapterItem();
            item.setLabel(applicationInfo.loadLabel(fragment.packageManager).toString());
            item.setIcon(applicationInfo.loadIcon(fragment.packageManager));
        }

        // Stored on the fragment for the showAppList call made from finishLoading.
        fragment.adapter = new ChooseAppAdapter(fragment.getActivity(), items);
        return null;
    }


    protected void onPreExecute() {
        super.onPreExecute();
        fragment.rootView.findViewById(R.id.choose_app_progress_bar).setVisibility(View.VISIBLE);
    }

    protected void finishLoading(Void result) {
        // Calls AsyncTask's own onPostExecute directly, since the override above runs this method
        // instead.
        super.onPostExecute(result);
        fragment.showAppList();
    }
}
