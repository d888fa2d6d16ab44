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

    SettingsPointStyleClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        fragment.preferences.setCurrentPointStyleIndex(position);
        fragment.pointStyleAdapter.setSelectedItem(position);
        if(fragment.pointService != null)
        {
            fragment.pointService.reloadFloatingPoint();
            fragment.pointService.reloadFloatingPointShadow();
        }
    }
}
