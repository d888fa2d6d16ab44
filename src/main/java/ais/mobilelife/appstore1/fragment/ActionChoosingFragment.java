/*
 * Lists the actions that can be put in one slot of the floating panel and stores the user's choice
 * in that slot. The slot is found by panelPosition and itemPosition, which come from the fragment
 * arguments and index the two-dimensional array held by PreferencesHelper. When the slot already
 * holds something, an empty row is shown before the actions. In that case selectedIndex is one
 * higher than the matching index in Consts.ACTION_CLASS_NAMES. onListItemClick saves the change
 * and closes ChooseAppActivity; onActivityResult takes the same path and then has the service
 * reload and show the panel.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.FloatingPointService;
import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.ChooseAppAdapter;
import ais.mobilelife.appstore1.models.ChooseAppAdapterItem;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingItemInfo.ItemType;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class ActionChoosingFragment extends Fragment {
    private ArrayList<ChooseAppAdapterItem> actionItems;
    private ChooseAppAdapter actionAdapter;
    private ListView actionListView;
    int panelPosition;
    int itemPosition;
    /**
     * The row the user picked; -1 means no row yet. onListItemClick uses it as an array index, so
     * it must hold a real row before that call.
     */
    int selectedIndex = -1;
    /**
     * Request code that onActivityResult matches against.
     */
    static final int REQUEST_CODE_DEVICE_ADMIN = 7777;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // -1 is the fallback when an argument is missing, and the array lookups in this class
        // would then fail, so callers must pass both positions.
        panelPosition = args.getInt("panelPosition", -1);
        itemPosition = args.getInt("itemPosition", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_app, container, false);
        actionListView = (ListView) rootView.findViewById(R.id.choose_list);

        // The list is built once per fragment instance and reused when the view is recreated, so
        // the resource lookups are not repeated.
        if (actionItems == null) {
            actionItems = new ArrayList<ChooseAppAdapterItem>();

            PreferencesHelper ph = PreferencesHelper.getInstance();
            FloatingItemInfo item = ph.getFloatingItemsInfo()[panelPosition][itemPosition];
            // The empty row at index 0 lets the user clear an occupied slot; a NONE slot gets no
            // such row, which shifts every index below.
            if (item.getType() != ItemType.NONE) { // add this only if not empty
                actionItems.add(new ChooseAppAdapterItem());
            }

            TypedArray icons = getResources().obtainTypedArray(R.array.action_icons);
            String[] actionNames = PreferencesHelper.getInstance().getActionNames();
            // The icon array sets how many rows are made; getActionNames must return at least that
            // many labels, matched by position.
            for (int i = 0; i < icons.length(); i++) {
                ChooseAppAdapterItem item2 = new ChooseAppAdapterItem();
                item2.setLabel(actionNames[i]);
                item2.setIcon(getResources().getDrawable(icons.getResourceId(i, 0))); // from drawable
                actionItems.add(item2);
            }
            icons.recycle();

            actionAdapter = new ChooseAppAdapter(getActivity(), actionItems);
        }

        actionListView.setAdapter(actionAdapter);
        actionListView.setOnItemClickListener(new ActionChoosingItemClickListener(this));

        View loadingView = rootView.findViewById(R.id.messagesLoadingLayout);
        loadingView.setVisibility(View.GONE);

        return rootView;
    }

    public void onListItemClick() {
        // here position = 0, other position just +1 more than CLASS_NAMES
        PreferencesHelper ph = PreferencesHelper.getInstance();
        FloatingItemInfo item = ph.getFloatingItemsInfo()[panelPosition][itemPosition];
        ItemType type = item.getType();

        // No clear row was added for an empty slot, so the row index maps straight onto
        // ACTION_CLASS_NAMES, e.g. row 2 takes entry 2. A type not named in either branch saves
        // nothing, but the activity still finishes.
        if (type.equals(ItemType.NONE)) { // adding
            item.setPackageName(Consts.ACTION_CLASS_NAMES[selectedIndex]);
            item.setType(ItemType.ACTION);

            ph.saveFloatingItemsInfo();
        } else if (type.equals(ItemType.ACTION) ||
                type.equals(ItemType.USER_APP) ||
                type.equals(ItemType.USER_SHORTCUT))

        { // updating
            // The slot is emptied by putting a fresh FloatingItemInfo in the array, not by editing
            // item.
            if (selectedIndex == 0) { // this is the first item, "None"
                // delete old item
                // reset the item to default
                ph.getFloatingItemsInfo()[panelPosition][itemPosition] = new FloatingItemInfo();
                ph.saveFloatingItemsInfo();
            } else {
                // The leading clear row shifts everything by one, so row 3 here takes
                // ACTION_CLASS_NAMES[2].
                item.setPackageName(Consts.ACTION_CLASS_NAMES[selectedIndex -1]);
                item.setType(ItemType.ACTION);

                ph.saveFloatingItemsInfo();
            }
        }

        ((ChooseAppActivity) getActivity()).finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_DEVICE_ADMIN) {
            if (resultCode == Activity.RESULT_OK) {
                onListItemClick();

                // keep the panel and show it again
                ChooseAppActivity chooseAppActivity = (ChooseAppActivity) getActivity();
                // Stops the activity from hiding the panel when it stops, because the service
                // shows the panel again on the next line.
                chooseAppActivity.setNeedHidePanelOnStop(false);
                FloatingPointService service = chooseAppActivity.getFloatingPointService();
                service.reloadAndShowPanel();
            }
        }
    }
}
