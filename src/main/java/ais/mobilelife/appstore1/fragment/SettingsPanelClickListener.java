/*
 * Handles a tap on a panel style: marks it selected, animates the action bar to the colour for
 * that position and, if a point service is present, reloads the panel.
 */
package ais.mobilelife.appstore1.fragment;

import android.view.View;
import android.widget.AdapterView;

class SettingsPanelClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SettingsFragment fragment;

    SettingsPanelClickListener(SettingsFragment settingsfragment1)
    {
        fragment = settingsfragment1;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.panelStyleAdapter.setSelectedItem(i);
        fragment.activity.animateActionBarColorTo(i);
        if(fragment.pointService != null)
            fragment.pointService.reloadPanel();
    }
}
