/*
 * Provides three pages: AppChoosingFragment, ActionChoosingFragment and ShortcutChoosingFragment.
 * Each is given the panelPosition and itemPosition passed to the constructor. Pages are built on
 * first request and kept in a map keyed by position, so repeated getItem calls return the same
 * instance.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.fragment.ActionChoosingFragment;
import ais.mobilelife.appstore1.fragment.AppChoosingFragment;
import ais.mobilelife.appstore1.fragment.ShortcutChoosingFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

public class ChooseAppTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Cache of built pages; an entry is added only after a fragment is made for a position from 0
     * to 2.
     */
    private HashMap<Integer, Fragment> fragments;
    private int panelPosition;
    private int itemPosition;

    public ChooseAppTabsPagerAdapter(FragmentManager fm, int panelPosition, int itemPosition) {
        super(fm);
        this.panelPosition = panelPosition;
        this.itemPosition = itemPosition;
        fragments = new HashMap<Integer, Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment toReturn = fragments.get(position);
        if (toReturn == null) {
            // Each new page gets its own Bundle holding the two constructor values under the keys
            // panelPosition and itemPosition.
            Bundle bundle = new Bundle();
            bundle.putInt("panelPosition", panelPosition);
            bundle.putInt("itemPosition", itemPosition);
            switch (position) {
                case 0:
                    toReturn = new AppChoosingFragment();
                    toReturn.setArguments(bundle);
                    break;
                case 1:
                    toReturn = new ActionChoosingFragment();
                    toReturn.setArguments(bundle);
                    break;
                case 2:
                    toReturn = new ShortcutChoosingFragment();
                    toReturn.setArguments(bundle);
                    break;
                default:
                    // Positions outside 0 to 2 return null at once, so nothing is put in the map
                    // for them.
                    return null;
            }
            fragments.put(position, toReturn);
        }
        return toReturn;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem; a larger count would ask for positions that
        // return null.
        return 3;
    }

}
