/*
 * Lets the user pick an app that offers shortcuts, then stores the shortcut that app returns in
 * one panel slot. ShortcutLoadTask loads the apps that answer ACTION_CREATE_SHORTCUT in the
 * background, and they are shown in a list whose clicks go to ShortcutChoosingItemClickListener.
 * When the chosen app returns, onActivityResult saves the shortcut's name, intent URI and icon,
 * then sets shortcutAdded. Android runs onResume after the result is delivered, and it then closes
 * ChooseAppActivity while keeping the panel shown.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.ChooseAppAdapter;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingItemInfo.ItemType;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class ShortcutChoosingFragment extends Fragment {
    private ShortcutLoadTask loadTask;
    ChooseAppAdapter adapter;
    List<ResolveInfo> shortcutList;

    /**
     * Request code that onActivityResult checks.
     */
    static final int REQUEST_CODE_SHORTCUT = 1;
    private ListView listView;
    PackageManager packageManager;
    View rootView;
    Context context;
    int panelPosition;
    int itemPosition;
    /**
     * Set in onActivityResult and read in onResume to decide whether to finish the activity.
     */
    boolean shortcutAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        packageManager = context.getPackageManager();

        Bundle args = getArguments();
        panelPosition = args.getInt("panelPosition", -1);
        itemPosition = args.getInt("itemPosition", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_app, container, false);
        listView = (ListView) rootView.findViewById(R.id.choose_list);

        // The list stays on this instance, so a recreated view reuses it without another load.
        if (shortcutList == null) {
            loadTask = new ShortcutLoadTask(this);
            loadTask.execute();
        } else {
            showShortcutList();
        }

        listView.setOnItemClickListener(new ShortcutChoosingItemClickListener(this));
        return rootView;
    }

    @Override
    public void onStop() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onStop();
    }

    final void showShortcutList() {
        listView.setAdapter(adapter);

        View loadingView = rootView.findViewById(R.id.messagesLoadingLayout);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * GET_META_DATA fills the metadata of each ResolveInfo. The list is empty when no installed
     * app offers shortcuts.
     */
    final List<ResolveInfo> queryShortcutActivities() {
        Intent mainIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        final List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(mainIntent,
                        PackageManager.GET_META_DATA);
        return resInfoList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without a shortcut intent saves nothing, and the chooser stays open.
        if (requestCode == REQUEST_CODE_SHORTCUT && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
            PreferencesHelper ph = PreferencesHelper.getInstance();
            FloatingItemInfo item = ph.getFloatingItemsInfo()[panelPosition][itemPosition];

            String labelName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

            Bitmap icon = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            // An app may return the icon as a bitmap or as a resource reference; the reference is
            // resolved only when no bitmap came back.
            if (icon == null) {
                ShortcutIconResource intentIcon =
                        data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                icon = loadShortcutIcon(intentIcon);
            }

            Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // The shortcut intent is kept as a URI string in the item's packageName field, and the
            // USER_SHORTCUT type marks what that field holds.
            String uri = shortcutIntent.toUri(0).toString();

            item.setType(ItemType.USER_SHORTCUT);
            item.setName(labelName);
            item.setPackageName(uri);
            ph.saveFloatingItemsInfo();

            // The name depends only on the slot: panel 1, item 3 gives /shortcut_icon_1_3, so
            // every shortcut placed in the same slot uses the same file name.
            String iconFileName = String.format(Consts.SHORTCUT_ICON_NAME,
                    panelPosition,
                    itemPosition);
            AunjaiResourcesManager.saveBitmapToInternalStorage(getActivity(), iconFileName, icon);

            // onResume sees this and finishes the activity.
            shortcutAdded = true;
        }
    }

    /**
     * Returns null when no resource is given or the owning package cannot be found. The resource
     * is looked up in the target app's own resources with null type and package, so resourceName
     * must be the fully qualified name.
     */
    private Bitmap loadShortcutIcon(ShortcutIconResource iconResource) {
        Bitmap icon = null;

        if (iconResource != null) {
            try {
                if (iconResource instanceof ShortcutIconResource) {
                    ShortcutIconResource androidIcon = (ShortcutIconResource) iconResource;

                    // load the icon from the resources of the target app
                    Resources resources =
                            getActivity().getPackageManager()
                                    .getResourcesForApplication(androidIcon.packageName);
                    if (resources != null) {
                        int id = resources.getIdentifier(androidIcon.resourceName, null, null);
                        icon = BitmapFactory.decodeResource(resources, id);
                    }
                }
            } catch (NameNotFoundException ignore) {}

        }

        return icon;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shortcutAdded) {
            ChooseAppActivity chooseAppActivity = (ChooseAppActivity) getActivity();
            // Keeps the panel shown after the activity stops, then closes the chooser.
            chooseAppActivity.setNeedHidePanelOnStop(false);
            chooseAppActivity.finish();
        }
    }
}
