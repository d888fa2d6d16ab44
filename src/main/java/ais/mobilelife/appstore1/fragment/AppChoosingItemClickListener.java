/*
 * Applies the user's app choice to one floating panel slot and closes the activity. An empty slot
 * takes the tapped app directly. A filled slot's list has a remove entry at position 0: tapping it
 * resets the slot to a new FloatingItemInfo, and any other position is shifted down by one to find
 * the app. Every path saves the slot array through PreferencesHelper before finishing.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.view.View;
import android.widget.AdapterView;

class AppChoosingItemClickListener implements AdapterView.OnItemClickListener {
    final AppChoosingFragment fragment;

    AppChoosingItemClickListener(AppChoosingFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        FloatingItemInfo itemInfo = preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition];
        FloatingItemInfo.ItemType itemType = itemInfo.getType();
        if (itemType.equals(FloatingItemInfo.ItemType.NONE)) {
            // Positions match installedApps one to one here, because no remove entry is added for
            // an empty slot.
            itemInfo.setPackageName(fragment.installedApps.get(position).packageName);
            itemInfo.setType(FloatingItemInfo.ItemType.USER_APP);
            preferences.saveFloatingItemsInfo();
        } else if (itemType.equals(FloatingItemInfo.ItemType.ACTION) || itemType.equals(FloatingItemInfo.ItemType.USER_APP) || itemType.equals(FloatingItemInfo.ItemType.USER_SHORTCUT))
            if (position == 0) {
                // Replaces the array element rather than editing it, so the slot takes on the
                // state of a freshly built FloatingItemInfo.
                preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition] = new FloatingItemInfo();
                preferences.saveFloatingItemsInfo();
            } else {
                // Example: position 4 in a filled slot's list is installedApps index 3.
                itemInfo.setPackageName(fragment.installedApps.get(position - 1).packageName);
                itemInfo.setType(FloatingItemInfo.ItemType.USER_APP);
                preferences.saveFloatingItemsInfo();
            }
        preferences.saveFloatingItemsInfo();
        fragment.getActivity().finish();
    }
}
