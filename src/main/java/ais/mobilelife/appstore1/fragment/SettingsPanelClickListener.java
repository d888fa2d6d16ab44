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

    SettingsPanelClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        fragment.panelStyleAdapter.setSelectedItem(position);
        fragment.activity.animateActionBarColorTo(position);
        if(fragment.pointService != null)
            fragment.pointService.reloadPanel();
    }
}
