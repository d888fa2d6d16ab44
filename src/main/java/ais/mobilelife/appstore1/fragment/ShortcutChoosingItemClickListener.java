/*
 * Handles a tap in the shortcut picker for one floating panel slot. For an empty slot, or a filled
 * slot past its remove entry at position 0, it finds the matching ResolveInfo in shortcutList and
 * starts that activity with the CREATE_SHORTCUT action; the result returns to the fragment under
 * request code 1. Tapping the remove entry of a filled slot resets the slot, saves and closes the
 * activity. Any failure to start the shortcut activity is shown as a toast with the exception
 * message.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ShortcutChoosingItemClickListener implements AdapterView.OnItemClickListener {

    final ShortcutChoosingFragment fragment;

    ShortcutChoosingItemClickListener(ShortcutChoosingFragment shortcutChoosingFragment1) {
        fragment = shortcutChoosingFragment1;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PreferencesHelper preferenceshelper = PreferencesHelper.getInstance();
        FloatingItemInfo.ItemType itemtype = preferenceshelper.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType();
        if (itemtype.equals(FloatingItemInfo.ItemType.NONE)) {
            // Positions map to shortcutList directly, because an empty slot's list has no remove
            // entry.
            android.content.pm.ResolveInfo resolveinfo = (android.content.pm.ResolveInfo) fragment.shortcutList.get(i);
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name));
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                // Reset before each launch, so the flag starts false for this request.
                fragment.shortcutAdded = false;
                ((ChooseAppActivity) fragment.getActivity()).setNeedHidePanelOnStop(true);
                fragment.startActivityForResult(intent, ShortcutChoosingFragment.REQUEST_CODE_SHORTCUT);
            } catch (ActivityNotFoundException activitynotfoundexception) {
                // ActivityNotFoundException covers a component that cannot be started; the general
                // catch reports any other launch failure the same way.
                Toast.makeText(fragment.context, activitynotfoundexception.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception exception1) {
                Toast.makeText(fragment.context, exception1.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (itemtype.equals(FloatingItemInfo.ItemType.ACTION) || itemtype.equals(FloatingItemInfo.ItemType.USER_APP) || itemtype.equals(FloatingItemInfo.ItemType.USER_SHORTCUT))
            if (i == 0) {
                // Resets the slot and saves at once, since this path finishes without waiting for
                // any result.
                preferenceshelper.getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition] = new FloatingItemInfo();
                preferenceshelper.saveFloatingItemsInfo();
                ChooseAppActivity chooseappactivity = (ChooseAppActivity) fragment.getActivity();
                // False here, unlike the launch paths, because the activity finishes instead of
                // handing the foreground to another screen.
                chooseappactivity.setNeedHidePanelOnStop(false);
                chooseappactivity.finish();
            } else {
                // Example: position 2 in a filled slot's list is shortcutList index 1.
                android.content.pm.ResolveInfo resolveinfo1 = (android.content.pm.ResolveInfo) fragment.shortcutList.get(i - 1);
                try {
                    Intent intent1 = new Intent();
                    intent1.setComponent(new ComponentName(resolveinfo1.activityInfo.packageName, resolveinfo1.activityInfo.name));
                    intent1.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    fragment.shortcutAdded = false;
                    ((ChooseAppActivity) fragment.getActivity()).setNeedHidePanelOnStop(true);
                    fragment.startActivityForResult(intent1, ShortcutChoosingFragment.REQUEST_CODE_SHORTCUT);
                } catch (ActivityNotFoundException activitynotfoundexception1) {
                    Toast.makeText(fragment.context, activitynotfoundexception1.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(fragment.context, exception.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
    }
}
