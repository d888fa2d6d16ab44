/*
 * Builds the shortcut picker list off the main thread. onPreExecute shows the progress bar.
 * loadShortcuts, run from doInBackground, fills the fragment's shortcutList with the activities
 * that can create shortcuts, wraps each with its label and icon in a ChooseAppAdapterItem, and
 * builds the adapter. finishLoading, run from onPostExecute, calls showShortcutList on the main
 * thread. shortcutList is shared state written here and read by ShortcutChoosingItemClickListener.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.ChooseAppAdapter;
import ais.mobilelife.appstore1.models.ChooseAppAdapterItem;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class ShortcutLoadTask extends AsyncTask<Void, Void, Void> {

    final ShortcutChoosingFragment fragment;

    ShortcutLoadTask(ShortcutChoosingFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(Void... params) {
        return loadShortcuts(params);
    }

    protected void onPostExecute(Void result) {
        finishLoading(result);
    }

    protected Void loadShortcuts(Void... params) {
        // shortcutList keeps the same order as the list rows, offset by one when the remove entry
        // is present; ShortcutChoosingItemClickListener relies on this order.
        fragment.shortcutList = fragment.queryShortcutActivities();
        ArrayList<ChooseAppAdapterItem> items = new ArrayList<ChooseAppAdapterItem>();
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        // A filled slot gets an empty first entry for removing it
        if (preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType() != FloatingItemInfo.ItemType.NONE)
            items.add(new ChooseAppAdapterItem());
        ChooseAppAdapterItem item;
        // The add sits in the loop's update clause, so each item is added only after its label and
        // icon are set.
        for (Iterator<ResolveInfo> iterator = fragment.shortcutList.iterator(); iterator.hasNext(); items.add(item)) {
            ResolveInfo resolveInfo = iterator.next();
            item = new ChooseAppAdapterItem();
            item.setLabel(resolveInfo.activityInfo.loadLabel(fragment.packageManager).toString());
            item.setIcon(resolveInfo.loadIcon(fragment.packageManager));
        }

        // Stored on the fragment for the showShortcutList call made from finishLoading.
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
        fragment.showShortcutList();
    }
}
