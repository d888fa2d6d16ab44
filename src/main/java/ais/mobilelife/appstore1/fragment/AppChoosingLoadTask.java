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

    AppChoosingLoadTask(AppChoosingFragment appchoosingfragment1) {
        fragment = appchoosingfragment1;
    }

    protected Void doInBackground(Void... avoid) {
        return loadApps(avoid);
    }

    protected void onPostExecute(Void void1) {
        finishLoading(void1);
    }

    protected Void loadApps(Void... avoid) {
        // installedApps keeps the same order as the list rows, offset by one when the remove entry
        // is present; AppChoosingItemClickListener relies on this order.
        fragment.installedApps = fragment.filterLaunchableApps(fragment.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
        ArrayList arraylist = new ArrayList();
        PreferencesHelper preferenceshelper = PreferencesHelper.getInstance();
        // A filled slot gets an empty first entry for removing it
        if (preferenceshelper.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType() != FloatingItemInfo.ItemType.NONE)
            arraylist.add(new ChooseAppAdapterItem());
        ChooseAppAdapterItem chooseappadapteritem;
        // The add sits in the loop's update clause, so each item is added only after its label and
        // icon are set.
        for (Iterator iterator = fragment.installedApps.iterator(); iterator.hasNext(); arraylist.add(chooseappadapteritem)) {
            ApplicationInfo applicationinfo = (ApplicationInfo) iterator.next();
            chooseappadapteritem = new ChooseAppAdapterItem();
            chooseappadapteritem.setLabel(applicationinfo.loadLabel(fragment.packageManager).toString());
            chooseappadapteritem.setIcon(applicationinfo.loadIcon(fragment.packageManager));
        }

        // Stored on the fragment for the showAppList call made from finishLoading.
        fragment.adapter = new ChooseAppAdapter(fragment.getActivity(), arraylist);
        return null;
    }


    protected void onPreExecute() {
        super.onPreExecute();
        fragment.rootView.findViewById(R.id.choose_app_progress_bar).setVisibility(View.VISIBLE);
    }

    protected void finishLoading(Void void1) {
        // Calls AsyncTask's own onPostExecute directly, since the override above runs this method
        // instead.
        super.onPostExecute(void1);
        fragment.showAppList();
    }
}
