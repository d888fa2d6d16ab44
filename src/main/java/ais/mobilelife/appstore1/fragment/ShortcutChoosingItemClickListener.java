/*
 * Handles a tap in the shortcut picker for one floating panel slot. For an empty slot, or a filled
 * slot past its remove entry at position 0, it finds the matching ResolveInfo in shortcutList and
 * starts that activity with the CREATE_SHORTCUT action; the result returns to the fragment under
 * REQUEST_CODE_SHORTCUT. Tapping the remove entry of a filled slot resets the slot, saves and
 * closes the activity. Any failure to start the shortcut activity is shown as a toast with the
 * exception message.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ShortcutChoosingItemClickListener implements AdapterView.OnItemClickListener {

    final ShortcutChoosingFragment fragment;

    ShortcutChoosingItemClickListener(ShortcutChoosingFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        FloatingItemInfo.ItemType itemType = preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType();
        if (itemType.equals(FloatingItemInfo.ItemType.NONE)) {
            // Positions map to shortcutList directly, because an empty slot's list has no remove
            // entry.
            ResolveInfo resolveInfo = fragment.shortcutList.get(position);
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                // Reset before each launch, so the flag starts false for this request.
                fragment.shortcutAdded = false;
                ((ChooseAppActivity) fragment.getActivity()).setNeedHidePanelOnStop(true);
                fragment.startActivityForResult(intent, ShortcutChoosingFragment.REQUEST_CODE_SHORTCUT);
            } catch (ActivityNotFoundException e) {
                // ActivityNotFoundException covers a component that cannot be started; the general
                // catch reports any other launch failure the same way.
                Toast.makeText(fragment.context, e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (itemType.equals(FloatingItemInfo.ItemType.ACTION) || itemType.equals(FloatingItemInfo.ItemType.USER_APP) || itemType.equals(FloatingItemInfo.ItemType.USER_SHORTCUT))
            if (position == 0) {
                // Resets the slot and saves at once, since this path finishes without waiting for
                // any result.
                preferences.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition] = new FloatingItemInfo();
                preferences.saveFloatingItemsInfo();
                ChooseAppActivity activity = (ChooseAppActivity) fragment.getActivity();
                // False here, unlike the launch paths, because the activity finishes instead of
                // handing the foreground to another screen.
                activity.setNeedHidePanelOnStop(false);
                activity.finish();
            } else {
                // Example: position 2 in a filled slot's list is shortcutList index 1.
                ResolveInfo resolveInfo = fragment.shortcutList.get(position - 1);
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    fragment.shortcutAdded = false;
                    ((ChooseAppActivity) fragment.getActivity()).setNeedHidePanelOnStop(true);
                    fragment.startActivityForResult(intent, ShortcutChoosingFragment.REQUEST_CODE_SHORTCUT);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.context, e.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
    }
}
