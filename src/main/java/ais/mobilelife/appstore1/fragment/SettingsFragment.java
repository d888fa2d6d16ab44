/*
 * Settings screen for the floating point and its panel: style pickers, opacity, auto launch, stick
 * to border, the service on/off switch and an uninstall link. Each change is written straight to
 * PreferencesHelper. Switch changes and clicks come back to this fragment; the seek bar and the
 * style picks go to separate listener classes that are given this fragment. In onCreate the
 * fragment registers with AISAppsActivity to learn when FloatingPointService connects, and it
 * holds the service in pointService only while connected, so any action that moves the point
 * checks for it first.
 */
package ais.mobilelife.appstore1.fragment;

import ais.mobilelife.appstore1.AISAppsActivity;
import ais.mobilelife.appstore1.FloatingPointService;
import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.adapter.FloatingPanelStyleAdapter;
import ais.mobilelife.appstore1.adapter.FloatingPointStyleAdapter;
import ais.mobilelife.appstore1.utils.NotificationHelper;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.ExpandableHeightGridView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import org.jraf.android.backport.switchwidget.Switch;

public class SettingsFragment extends Fragment implements AISAppsActivity.FloatingPointServiceStateListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private HListView pointStyleList;
    private ExpandableHeightGridView panelStyleGrid;
    private SeekBar alphaSeekBar;
    TextView alphaText;
    private Switch extraSwitch;
    private Switch autoLaunchSwitch;
    private Switch serviceSwitch;
    private Switch stickToBorderSwitch;
    private TextView helpText;
    private TextView uninstallText;

    FloatingPointStyleAdapter pointStyleAdapter;
    FloatingPanelStyleAdapter panelStyleAdapter;
    PreferencesHelper preferences;
    private View rootView;
    /**
     * Opacity in percent as last loaded from preferences, within MIN_ALPHA to MAX_ALPHA.
     */
    int alpha;

    AISAppsActivity activity;
    FloatingPointService pointService;

    /* Alpha range */
    private final static int MAX_ALPHA = 100;
    /**
     * The seek bar starts at 0, which stands for this value, so opacity never goes below 15
     * percent.
     */
    final static int MIN_ALPHA = 15;
    private final static int INITIAL_FLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferencesHelper.getInstance();
        activity = (AISAppsActivity) getActivity();
        // Registered before the view exists, so service callbacks can arrive at any time after
        // this point.
        activity.setFloatingPointServiceStateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        bindViews();
        loadSettings();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingsUninstallText:
                // A package: URI with this app's own package name makes ACTION_DELETE ask the
                // system to uninstall this app. A click on the help text reaches the default
                // branch and does nothing.
                Uri uri = Uri.parse("package:" + getActivity().getApplicationContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_DELETE, uri));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.settingsAutoSwitch:
                preferences.setAutoLaunch(isChecked);
                break;

            case R.id.settingsStickToBorderSwitch:
                preferences.setStickToBorder(isChecked);
                // The point moves only while a service reference is held and the activity reports
                // the service bound. Otherwise the saved preference is applied in
                // onFloatingPointServiceConnected.
                if (pointService != null && activity.isServiceBound()) {
                    if (preferences.isStickToBorder()) {
                        pointService.movePointToBorder();
                    }
                }
                break;

            case R.id.settingsServiceSwitch:
                // save the new state first
                preferences.setServiceEnable(isChecked);
                // then operate on it
                if (preferences.isServiceEnable()) {
                    activity.startService();
                } else {
                    // turn off services
                    activity.stopService();
                    // Turning the service off also removes the hidden notification.
                    NotificationHelper.cancelNotification(getActivity(),
                            NotificationHelper.HIDDEN_NOTIFICATION_ID);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFloatingPointServiceConnected(FloatingPointService service) {
        pointService = service;
        // On connect, the point snaps to the border only if the preference is on and no
        // notification is shown.
        if (preferences.isStickToBorder() && !preferences.isNotificationShown()) {
            pointService.movePointToBorder();
        }
    }

    @Override
    public void onFloatingPointServiceDisconnected() {
        pointService = null;
    }

    /*
     * layout methods
     */
    private void bindViews() {
        pointStyleList = (HListView) rootView.findViewById(R.id.listPointStyle);
        panelStyleGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridPanelStyle);
        alphaSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarAlpha);
        alphaText = (TextView) rootView.findViewById(R.id.settingsAlphaText);
        autoLaunchSwitch = (Switch) rootView.findViewById(R.id.settingsAutoSwitch);
        extraSwitch = (Switch) rootView.findViewById(R.id.settingsExtraSwitch);
        serviceSwitch = (Switch) rootView.findViewById(R.id.settingsServiceSwitch);
        stickToBorderSwitch = (Switch) rootView.findViewById(R.id.settingsStickToBorderSwitch);
        helpText = (TextView) rootView.findViewById(R.id.settingsHelpText);
        uninstallText = (TextView) rootView.findViewById(R.id.settingsUninstallText);

        panelStyleGrid.setExpanded(true);
        pointStyleAdapter =
                new FloatingPointStyleAdapter(getActivity(), preferences.getCurrentPointStyleIndex());
        panelStyleAdapter =
                new FloatingPanelStyleAdapter(getActivity(), preferences.getCurrentPanelStyleIndex());
        pointStyleList.setAdapter(pointStyleAdapter);
        panelStyleGrid.setAdapter(panelStyleAdapter);

        autoLaunchSwitch.setOnCheckedChangeListener(this);
        // extraSwitch has no case in onCheckedChanged, so toggling it changes nothing.
        extraSwitch.setOnCheckedChangeListener(this);
        serviceSwitch.setOnCheckedChangeListener(this);

        stickToBorderSwitch.setOnCheckedChangeListener(this);
        helpText.setOnClickListener(this);
        uninstallText.setOnClickListener(this);

        // 100 - 15 gives a bar that runs from 0 to 85.
        alphaSeekBar.setMax(MAX_ALPHA - MIN_ALPHA);
        alphaSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));
        pointStyleList.setOnItemClickListener(new SettingsPointStyleClickListener(this));
        panelStyleGrid.setOnItemClickListener(new SettingsPanelClickListener(this));
    }

    private void loadSettings() {
        alpha = preferences.getAlpha();

        alphaText.setText(Integer.toString(alpha) + "%");
        // A saved value of 60 sets progress 45; 15 maps to 0 and 100 maps to 85.
        alphaSeekBar.setProgress(alpha - MIN_ALPHA);
        // The listeners were attached in bindViews, so a switch whose saved value differs from its
        // layout state fires onCheckedChanged here. For the service switch this writes the value
        // back and calls startService or stopService.
        autoLaunchSwitch.setChecked(preferences.isAutoLaunch());
        serviceSwitch.setChecked(preferences.isServiceEnable());

        stickToBorderSwitch.setChecked(preferences.isStickToBorder());

    }
}
