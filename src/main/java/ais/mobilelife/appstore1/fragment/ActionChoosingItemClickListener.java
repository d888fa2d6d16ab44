/*
 * Handles a tap in the action list for one floating panel slot, chosen by the fragment's
 * panelPosition and itemPosition. It records the tapped position on the fragment and maps it to an
 * index into Consts.ACTION_CLASS_NAMES. If that action is LockScreenAction and AunjaiAdmin is not
 * yet an active device admin, it asks the user to grant admin rights first. Otherwise it hands
 * straight to the fragment's onListItemClick.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.action.AunjaiAdmin;
import ais.mobilelife.appstore1.action.LockScreenAction;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ActionChoosingItemClickListener implements AdapterView.OnItemClickListener
{
    final ActionChoosingFragment fragment;

    ActionChoosingItemClickListener(ActionChoosingFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        FloatingItemInfo.ItemType itemType = PreferencesHelper.getInstance().getFloatingItemsInfo()[fragment.panelPosition][fragment.itemPosition].getType();
        // Stores the raw list position, before the shift below is applied.
        fragment.selectedIndex = position;
        // A filled slot has an extra "remove" entry at the top of the list
        int actionIndex;
        // Example: for a filled slot, tapping position 3 picks action index 2; for an empty slot,
        // position 3 picks index 3.
        if(itemType.equals(FloatingItemInfo.ItemType.NONE) || position <= 0)
            actionIndex = position;
        else
            actionIndex = position - 1;
        if(Consts.ACTION_CLASS_NAMES[actionIndex].equals(LockScreenAction.class.getName()))
        {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager)fragment.getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(fragment.getActivity(), AunjaiAdmin.class);
            // Locking the screen needs device admin rights, so the system request screen is
            // launched first and its result returns to the fragment under its device-admin request code.
            if(!devicePolicyManager.isAdminActive(adminComponent))
            {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, fragment.getString(R.string.desc_lock_device_admin));
                ((ChooseAppActivity)fragment.getActivity()).setNeedHidePanelOnStop(true);
                fragment.startActivityForResult(intent, ActionChoosingFragment.REQUEST_CODE_DEVICE_ADMIN);
            } else
            {
                fragment.onListItemClick();
            }
        } else
        {
            fragment.onListItemClick();
        }
    }
}
