/*
 * Runs the overlay UI. It has two parts: a small point view added to the WindowManager as its own
 * TYPE_PHONE window, and a full-screen root layout holding a PanelContainer of FloatingPanelView
 * pages with a matching row of page indicators. onCreate restores the saved point position, reads
 * screen metrics and registers one receiver for six broadcast actions. It builds and attaches the
 * views only if the service is enabled and no notification is flagged as shown. onStartCommand
 * builds the views if needed, attaches the point and enters the foreground. The point's target
 * position lives in pointX/pointY, its on-screen position in layoutParams, and the target is saved
 * to PreferencesHelper by the snap methods and in onDestroy. Clients reach the service through
 * LocalBinder.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.models.FloatingPointStyle;
import ais.mobilelife.appstore1.utils.AnimationHelper;
import ais.mobilelife.appstore1.utils.AppInstaller;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.NotificationHelper;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.utils.UiHelper;
import ais.mobilelife.appstore1.views.FloatingPanelView;
import ais.mobilelife.appstore1.views.FloatingPointView;
import ais.mobilelife.appstore1.views.ListenKeyRelativeLayout;
import ais.mobilelife.appstore1.views.PanelContainer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FloatingPointService extends Service implements
        ListenKeyRelativeLayout.OnDispatchKeyEventListener, PanelContainer.PanelContainerListener {

    private static final int NOTIFICATION_ID = 6765;

    /**
     * Hotspot state action given as a literal string. It is added to the receiver filter next to
     * the public Wi-Fi action.
     */
    private static final String wifiApStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Created with the field, so registerScreenReceiver and onDestroy register and unregister the
     * same instance.
     */
    public BroadcastReceiver mBroadcastReceiver = new FloatingServiceReceiver(this);

    //FloatingPanel
    WindowManager windowManager;
    /**
     * Window parameters for the point only. Their x and y are its top-left corner in pixels, with
     * TOP|LEFT gravity.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Full-screen overlay holding the panels and indicators. It starts GONE and is toggled by
     * showPanels and hidePanels.
     */
    ListenKeyRelativeLayout rootLayout;
    PanelContainer panelContainer;
    private LinearLayout indicatorLayout;
    /**
     * One indicator per panel page, in page order, so a page position can be used directly as an
     * index.
     */
    private ArrayList<ImageView> indicators;

    //FloatingPoint
    FloatingPointView floatingPointView;

    GestureDetector gestureDetector;

    int screenWidth;
    int screenHeight;
    /**
     * Subtracted from the screen height when adjustPositionToScreen computes maxY.
     */
    int statusBarHeight;
    int pointMargin;
    private LocalBinder localBinder;
    /**
     * Largest x and y that keep the whole point on screen. Set only in adjustPositionToScreen,
     * whose previous values serve as the reference for rescaling.
     */
    int maxX;
    int maxY;

    /**
     * Target position of the point and the value persisted. It can differ from layoutParams while
     * a move animation is still running.
     */
    int pointX;
    int pointY;

    public PanelContainer getPanelContainer() {
        return  panelContainer;
    }

    /**
     * True when either view is visible. False when neither has been created.
     */
    public boolean isFloatingServiceVisible() {
        return (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) ||
                (floatingPointView != null && floatingPointView.getVisibility() == View.VISIBLE);
    }

    PreferencesHelper preferences;

    boolean pointAnimating;

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferencesHelper.getInstance();

        // The saved position is restored before any view exists, so onDestroy writes back these
        // values even if the views are never built.
        pointX = preferences.getFloatingPointLastX();
        pointY = preferences.getFloatingPointLastY();

        localBinder = new LocalBinder(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        GestureHandler handler = new GestureHandler(this);
        gestureDetector = new GestureDetector(this, handler);

        indicators = new ArrayList<>();

        // Must run after windowManager is set, because it reads the default display.
        readScreenMetrics();

        registerScreenReceiver();

        // When a notification is flagged as shown, building and attaching the views is left to
        // onStartCommand.
        if (preferences.isServiceEnable() && (!preferences.isNotificationShown())) {
            createFloatingLayout();
            addFloatingPointToWindow();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A disabled service stops itself. START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        if (preferences.isServiceEnable()) {
            boolean isStartFromNotification = false;
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b != null) {
                    isStartFromNotification = b.getBoolean(NotificationHelper.IS_START_FROM_NOTIFICATION);
                }
            }
            // Views are built at most once here. The point is attached only when the start came
            // from the notification or no notification is flagged as shown.
            if (floatingPointView == null)
                createFloatingLayout();
            if (isStartFromNotification || !preferences.isNotificationShown()) {
                // Runs on every qualifying start. A repeated add is absorbed by the exception
                // handling in addFloatingPointToWindow.
                addFloatingPointToWindow();
                showForegroundNotification();
                // Clears the flag, so later starts without the notification extra still attach the
                // point.
                preferences.setNotificationShown(false);
            }
            // Broadcast on every enabled start, whether or not the views changed.
            sendBroadcast(new Intent(AISAppsActivity.BIND_SERVICE));
        } else
            stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The point goes through the exception-swallowing helper. The root layout is removed only
        // if it was ever created.
        removeFloatingPointFromWindow();
        if (rootLayout != null)
            windowManager.removeView(rootLayout);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            //do nothing
        }
        // Saves the target position rather than layoutParams, so a move animation still in
        // progress is saved at its end point.
        preferences.setFloatingPointLastX(pointX);
        preferences.setFloatingPointLastY(pointY);
        super.onDestroy();
    }

    // Keeps the service in the foreground with a minimal-priority notification
    // that opens the easy touch page.
    private void showForegroundNotification() {

        Intent i = new Intent(this, AISAppsActivity.class);
        i.putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, AISAppsActivity.PAGE_EASY_TOUCH);
        // A new-task flag is required to start an activity from a service context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, 0, i, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.ic_notification_white);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name_short));
        mBuilder.setContentText(getResources().getString(R.string.notification_message));
        mBuilder.setContentIntent(intent);

        Notification notification = mBuilder.build();

        // The priority field is set only from API 16 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.priority = Notification.PRIORITY_MIN;

        startForeground(NOTIFICATION_ID, notification);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        // All six actions are delivered to the single mBroadcastReceiver instance.
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(wifiApStateAction);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AppInstaller.ACTION_CANCEL_DOWNLOAD);
        filter.addAction(Consts.ACTION_DEVICE_ADMIN_REMOVED);

        registerReceiver(mBroadcastReceiver, filter);
    }

    private void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.statusBarHeight = UiHelper.getStatusBarHeight(this);
        // The minimum move distance from Consts, converted from dp to pixels and truncated to an
        // int.
        this.pointMargin = (int) UiHelper.convertDpToPixel(Consts.ACTION_MOVE_MIN_DISTANCE, this);
    }

    private void createFloatingLayout() {
        rootLayout = new ListenKeyRelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        // Starts hidden. Only the point is visible until showPanels runs.
        rootLayout.setVisibility(View.GONE);
        // Key events reaching this layout are passed to onDispatchKeyEvent.
        rootLayout.setOnDispatchKeyEventListener(this);
        createFloatingPoint();
        createPanels();
    }

    private void createFloatingPoint() {
        floatingPointView = new FloatingPointView(this);
        reloadFloatingPoint();
        // Overlay window that never takes key focus and may extend past the screen edges.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT
        );
        // The stored alpha is a percentage. For example, 80 becomes 0.8.
        layoutParams.alpha = preferences.getAlpha() * .01f;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        int x = preferences.getFloatingPointLastX();
        int y = preferences.getFloatingPointLastY();
        // Integer.MIN_VALUE on either axis marks a position never saved. The default position from
        // Consts, in dp, is used instead.
        if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE) {
            x = (int) UiHelper.convertDpToPixel(Consts.DEFAULT_FLOATING_POINT_X, this);
            y = (int) UiHelper.convertDpToPixel(Consts.DEFAULT_FLOATING_POINT_Y, this);
        }
        layoutParams.x = x;
        this.pointX = x;

        layoutParams.y = y;
        this.pointY = y;

        // DragTouchListener receives touches on the point. LayoutBoundsListener is called on every
        // global layout of the point's view tree.
        floatingPointView.setOnTouchListener(
                new DragTouchListener(this));
        floatingPointView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutBoundsListener(this));
    }

    private void createPanels() {
        this.panelContainer = new PanelContainer(this);
        panelContainer.setPanelContainerListener(this);

        // Init layout for page indicator
        indicatorLayout = new LinearLayout(this);
        // The indicator tint is the app color at the current panel style index, falling back to
        // app_default_color.
        int panelStyleIndex = preferences.getCurrentPanelStyleIndex();
        int panelIndicatorColor
                = preferences.getAppColors().getColor(panelStyleIndex, getResources().getColor(R.color.app_default_color));
        for (int i = 0; i < Consts.FLOATING_PANEL_NUMBER; i++) {
            // Pages are indexed from 0, and only page 0 gets true as its third argument.
            panelContainer.addView(new FloatingPanelView(this, i, (i == 0)));
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.selector_indicator);
            // MULTIPLY tints the selector drawable with the panel color.
            imageView.getDrawable().setColorFilter(panelIndicatorColor, PorterDuff.Mode.MULTIPLY);
            LinearLayout.LayoutParams layoutParams = 
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) UiHelper.convertDpToPixel(4, this);
            layoutParams.rightMargin = (int) UiHelper.convertDpToPixel(4, this);
            indicatorLayout.addView(imageView, layoutParams);
            indicators.add(imageView);
            // Runs on every pass, so after the loop only the first indicator is selected.
            setSelectedIndicator(0);
        }

        rootLayout.addView(panelContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) UiHelper.convertDpToPixel(180, this);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        rootLayout.addView(indicatorLayout, lp);

        // Full-screen panel window. NOT_TOUCH_MODAL lets touches outside its bounds reach the
        // windows behind it, KEEP_SCREEN_ON holds the display on while it is visible, and
        // LAYOUT_IN_SCREEN positions it against the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT
        );
        // The panel window stays attached from here on. Only its visibility changes afterwards.
        windowManager.addView(rootLayout, params);
    }

    public void addFloatingPointToWindow() {
        // Any WindowManager failure, such as adding a view that is already attached, is ignored.
        try {
            if (floatingPointView != null) {
                windowManager.addView(floatingPointView, layoutParams);
            }
        } catch (Exception e) {
        }
    }

    public void removeFloatingPointFromWindow() {
        // Failures, such as removing a view that is not attached, are ignored. This lets onDestroy
        // call it whether or not the point was ever added.
        try {
            if (floatingPointView != null) {
                windowManager.removeView(floatingPointView);
            }
        } catch (Exception e) {
        }
    }

    public void showPanels() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void hidePanels() {
        rootLayout.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void reloadFloatingPoint() {

        int selectedStyleIndex = preferences.getCurrentPointStyleIndex();
        FloatingPointStyle style = preferences.getFloatingPointStyles()[selectedStyleIndex];

        int width = 0;
        // Animated styles are one bitmap holding a horizontal strip of 29 square frames, each 100
        // pixels wide. Frame i starts at x = i * 100.
        if (style.isAnimated()) {
            Bitmap bitmapOrigin = AunjaiResourcesManager.getBitmapDensity(this, style.getFilePath());
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            final int subImageWidth = 100;
            width = subImageWidth;
            final int size = 29;
            // Each frame shows for round(2500 / 29) = 86 ms, so one loop takes about 2.5 seconds.
            final int duration = Math.round(2500f / size);
            for (int i = 0; i < size; i++) {
                Bitmap subBitmap = Bitmap.createBitmap(bitmapOrigin, i * subImageWidth, 0, subImageWidth, subImageWidth);
                animationDrawable.addFrame(new BitmapDrawable(getResources(), subBitmap), duration);
            }

            // setBackground only exists from API 16. Older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                floatingPointView.setBackground(animationDrawable);
            } else {
                floatingPointView.setBackgroundDrawable(animationDrawable);
            }

            animationDrawable.start();
        } else {
            // Static styles show the bitmap as the image and clear any animated background left
            // from a previous style.
            Bitmap bitmapOrigin = AunjaiResourcesManager.getBitmapDensity(this, style.getFilePath());
            floatingPointView.setImageBitmap(bitmapOrigin);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                floatingPointView.setBackground(null);
            } else {
                floatingPointView.setBackgroundDrawable(null);
            }
            // Width of the static image, used below for border snapping.
            width = bitmapOrigin.getWidth();
        }

        try {
            if (preferences.isStickToBorder()) {
                // Snaps to whichever side the point's center is nearer. For example, with
                // screenWidth 1080, width 100 and x 500: 550 is not below 540, so pointX becomes
                // 980.
                if (layoutParams.x + 0.5 * width < 0.5 * screenWidth) {
                    pointX = 0;
                } else {
                    pointX = screenWidth - width;
                }
                pointY = layoutParams.y;
            }
            layoutParams.x = pointX;
            layoutParams.y = pointY;
            // Any failure while updating or saving the position is ignored.
            windowManager.updateViewLayout(floatingPointView, layoutParams);
            preferences.setFloatingPointLastX(pointX);
            preferences.setFloatingPointLastY(pointY);
        } catch (Exception e) {
        }
    }

    /**
     * Recolors the indicators with the current panel style color, then has the container reload
     * its pages.
     */
    public void reloadPanel() {
        int panelStyleIndex = preferences.getCurrentPanelStyleIndex();
        int color = preferences.getAppColors().getColor(panelStyleIndex, getResources().getColor(R.color.app_default_color));
        setIndicatorsColor(color);
        panelContainer.reloadPanels();
    }

    public void reloadFloatingPointShadow() {
        panelContainer.reloadFloatingPointShadows();
    }

    public void reloadAndShowPanel() {
        reloadPanel();
        showPanels();
    }

    public void collapsePanels() {
        panelContainer.collapse();
    }

    /**
     * Applies alpha to the window with no percentage scaling. Failures, such as the point not
     * being attached, are ignored.
     */
    public void setAlpha(float alpha) {

        try {
            layoutParams.alpha = alpha;
            windowManager.updateViewLayout(floatingPointView, layoutParams);
        }catch (Exception e){
        }
    }

    public void setIndicatorsColor(int color) {
        for (ImageView imageView : indicators) {
            imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Selects only the indicator at selectedIndex and clears the rest. An out-of-range index
     * clears them all.
     */
    public void setSelectedIndicator(int selectedIndex) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == selectedIndex)
                indicators.get(i).setSelected(true);
            else
                indicators.get(i).setSelected(false);
        }
    }

    @Override
    public void onViewClosed(final Intent launchIntent) {
        floatingPointView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideViewRunnable(this), Consts.POST_DELAY_VISIBILITY_DURATION);
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    @Override
    public void onTabSelected(int position) {
        setSelectedIndicator(position);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent keyEvent) {
        // Only the back key goes to the panel container, whose result tells the layout whether it
        // was consumed. Every other key returns false.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return panelContainer.dispatchKeyEvent(keyEvent);
        } else {
            return false;
        }
    }

    MotionEvent lastTouchEvent;

    /**
     * One shared listener for every move animation started by movePointToBorder and
     * flingPointToBorder.
     */
    private AnimationStateListener moveAnimationListener = new AnimationStateListener(this);

    /**
     * Snaps to the nearer side using the view's laid-out width, keeps y, animates over 150 ms with
     * an overshoot, and saves the target at the start of the animation. For example, with
     * screenWidth 720 and width 120, x 250 gives 310 < 360, so pointX becomes 0.
     */
    public void movePointToBorder() {
        if (layoutParams != null && floatingPointView != null) {
            int width = floatingPointView.getWidth();
            if (layoutParams.x + 0.5 * width < 0.5 * screenWidth) {
                pointX = 0;
            } else {
                pointX = screenWidth - width;
            }
            pointY = layoutParams.y;
            AnimationHelper.translateViewTo(windowManager, floatingPointView, layoutParams.x, pointX, layoutParams.y,
                    pointY, 150, new OvershootInterpolator(1.5f), moveAnimationListener);
            preferences.setFloatingPointLastX(pointX);
            preferences.setFloatingPointLastY(pointY);
        }
    }

    public void flingPointToBorder(BorderSide side) {
        // Moves to the requested side regardless of the current x. Any other side value leaves
        // pointX as it was but still animates to it.
        switch (side) {
            case LEFT:
                pointX = 0;
                break;
            case RIGHT:
                pointX = screenWidth - floatingPointView.getWidth();
                break;
        }
        pointY = layoutParams.y;
        AnimationHelper.translateViewTo(windowManager, floatingPointView, layoutParams.x, pointX, layoutParams.y,
                pointY, 150, new OvershootInterpolator(1.5f), moveAnimationListener);
        preferences.setFloatingPointLastX(pointX);
        preferences.setFloatingPointLastY(pointY);
    }

    /**
     * Rescales the position in proportion to the new usable range, then clamps it. For example,
     * with old maxX 620, new maxX 1180 and x 310: round(310 * 1180 / 620) = 590.
     */
    final void adjustPositionToScreen(int orientation) {
        int x = layoutParams.x;
        int y = layoutParams.y;
        float oldMaxX = maxX;
        float oldMaxY = maxY;

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // The usable range is the screen minus the point's size, and for y also minus the status
        // bar height.
        this.maxX = screenWidth - floatingPointView.getWidth();
        this.maxY = screenHeight - floatingPointView.getHeight() - statusBarHeight;

        int newX = Math.round(x * maxX / oldMaxX);
        int newY = Math.round(y * maxY / oldMaxY);
        // Clamping keeps the whole point on screen when the proportional result falls outside the
        // new range.
        if (newX > maxX) {
            newX = maxX;
        } else if (newX < 0) {
            newX = 0;
        }
        if (newY > maxY) {
            newY = maxY;
        } else if (newY < 0) {
            newY = 0;
        }
        layoutParams.x = newX;
        layoutParams.y = newY;
        windowManager.updateViewLayout(floatingPointView, layoutParams);
    }

    /**
     * Binder that hands the bound FloatingPointService to its clients.
     */
    public static class LocalBinder extends Binder {

        final FloatingPointService service;

        public LocalBinder(FloatingPointService service) {
            this.service = service;
        }

        /**
         * Returns the instance given at construction. Clients can cast to LocalBinder only when
         * bound within the same process.
         */
        FloatingPointService getService() {
            return LocalBinder.this.service;
        }
    }
}
