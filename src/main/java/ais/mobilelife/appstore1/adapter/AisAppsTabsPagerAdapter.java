/*
 * Supplies the two pages of a tab pager: position 0 is an AisAppsFragment and position 1 a
 * SettingsFragment. Each fragment is created on its first request and then kept in a field, so
 * later calls for the same position return the same instance.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.SettingsFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class AisAppsTabsPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGE_COUNT = 2;
	private AisAppsFragment appsFragment;
    private SettingsFragment settingsFragment;

	public AisAppsTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment toReturn = null;
        switch (position) {
            case 0:
                if (appsFragment == null) {
                    appsFragment = new AisAppsFragment();
                }
                toReturn = appsFragment;
                break;
            case 1:
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                }
                toReturn = settingsFragment;
                break;
        }
        // A position other than 0 or 1 matches no case and returns null.
        return toReturn;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
