/*
 * Applies the user's app choice to one floating panel slot and closes the activity. An empty slot
 * takes the tapped app directly. A filled slot's list has a remove entry at position 0: tapping it
 * resets the slot to a new FloatingItemInfo, and any other position is shifted down by one to find
 * the app. Every path saves the slot array through PreferencesHelper before finishing.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

class AppChoosingItemClickListener implements AdapterView.OnItemClickListener {
    final AppChoosingFragment fragment;

    AppChoosingItemClickListener(AppChoosingFragment appchoosingfragment1) {
        fragment = appchoosingfragment1;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PreferencesHelper preferenceshelper = PreferencesHelper.getInstance();
        FloatingItemInfo floatingiteminfo = preferenceshelper.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition];
        FloatingItemInfo.ItemType itemtype = floatingiteminfo.getType();
        if (itemtype.equals(FloatingItemInfo.ItemType.NONE)) {
            // Positions match installedApps one to one here, because no remove entry is added for
            // an empty slot.
            floatingiteminfo.setPackageName(((ApplicationInfo) fragment.installedApps.get(i)).packageName);
            floatingiteminfo.setType(FloatingItemInfo.ItemType.USER_APP);
            preferenceshelper.saveFloatingItemsInfo();
        } else if (itemtype.equals(FloatingItemInfo.ItemType.ACTION) || itemtype.equals(FloatingItemInfo.ItemType.USER_APP) || itemtype.equals(FloatingItemInfo.ItemType.USER_SHORTCUT))
            if (i == 0) {
                // Replaces the array element rather than editing it, so the slot takes on the
                // state of a freshly built FloatingItemInfo.
                preferenceshelper.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition] = new FloatingItemInfo();
                preferenceshelper.saveFloatingItemsInfo();
            } else {
                // Example: position 4 in a filled slot's list is installedApps index 3.
                floatingiteminfo.setPackageName(((ApplicationInfo) fragment.installedApps.get(i - 1)).packageName);
                floatingiteminfo.setType(FloatingItemInfo.ItemType.USER_APP);
                preferenceshelper.saveFloatingItemsInfo();
            }
        preferenceshelper.saveFloatingItemsInfo();
        fragment.getActivity().finish();
    }
}
