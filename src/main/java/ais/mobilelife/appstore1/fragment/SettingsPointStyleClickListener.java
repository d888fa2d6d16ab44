/*
 * Handles a tap on a floating point style. It saves the chosen index to preferences and marks it
 * selected in the style adapter. When a point service is present, it reloads the floating point
 * and its shadow so the new style shows at once.
 */
package ais.mobilelife.appstore1.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class SettingsPointStyleClickListener
    implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener
{

    final SettingsFragment fragment;

    SettingsPointStyleClickListener(SettingsFragment settingsfragment1)
    {
        fragment = settingsfragment1;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.preferences.setCurrentPointStyleIndex(i);
        fragment.pointStyleAdapter.setSelectedItem(i);
        if(fragment.pointService != null)
        {
            fragment.pointService.reloadFloatingPoint();
            fragment.pointService.reloadFloatingPointShadow();
        }
    }
}
