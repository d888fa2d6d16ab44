/*
 * Draws a full-screen radial panel: six item buttons on a ring around the screen centre, plus a
 * centre button showing the floating-point style, over two stacked circle images. expandFrom and
 * expandInstantFrom move the centre item from the touch point to the screen centre; when it
 * arrives, the six items are shown and fly out to the ring while both circles grow. collapse sends
 * the items back to their origins; once all six have arrived they are hidden and the centre item
 * returns to the point, and at the end of that move the panel tells its FloatingPanelListener it
 * closed. Taps and long presses act on the FloatingItemInfo that PreferencesHelper stores for this
 * panelIndex and item slot, and the view must be created with a FloatingPointService as its
 * context.
 */
package ais.mobilelife.appstore1.views;

import ais.mobilelife.appstore1.AISAppsActivity;
import ais.mobilelife.appstore1.ChooseAppActivity;
import ais.mobilelife.appstore1.FloatingPointService;
import ais.mobilelife.appstore1.R.color;
import ais.mobilelife.appstore1.R.mipmap;
import ais.mobilelife.appstore1.R.string;
import ais.mobilelife.appstore1.action.ActionBase;
import ais.mobilelife.appstore1.action.FlashLightAction;
import ais.mobilelife.appstore1.models.FloatingItemInfo;
import ais.mobilelife.appstore1.models.FloatingPointStyle;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.Consts;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.utils.UiHelper;
import ais.mobilelife.appstore1.utils.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class FloatingPanelView extends RelativeLayout
    implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {
    private static final int REQUEST_CODE = 7878;

    /**
     * Receives the panel's state changes; notifyStateChange is the only caller shown, and it
     * always passes isShow false and a null intent.
     */
    public interface FloatingPanelListener {
        void onFloatingPanelStateChange(FloatingPanelView view, boolean isShow, Intent intent);
    }

    // Refreshes the icon and name of an action item after its action has run
    class PanelItemLoadRunnable implements java.lang.Runnable {

        @Override
        public void run() {
            // For ACTION items the stored package name holds the action's class name, which
            // updateActionItem matches against Consts.ACTION_CLASS_NAMES.
            updateActionItem((FloatingItemView)v, fItemInfo.getPackageName());
        }

        final View v;
        final FloatingItemInfo fItemInfo;

        PanelItemLoadRunnable(View v, FloatingItemInfo fItemInfo) {
            this.v = v;
            this.fItemInfo = fItemInfo;
        }
    }

    /**
     * Set on the centre item and on collapseAnimation; it only reacts while the panel is
     * collapsing, so animation ends during an expand are ignored.
     */
    class PanelExpandAnimationListener implements android.view.animation.Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (collapsed) {
                // Once the shrink has finished, both circle images and the whole panel are hidden.
                shadowImage.setVisibility(View.GONE);
                panelImage.setVisibility(View.GONE);
                setVisibility(View.GONE);
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        notifyStateChange();
                    }
                }, 45L);
                // Reapplies the current floating-point style to the centre item and recomputes its
                // target, so a style change shows on the next expand.
                reloadFloatingPointShadow();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Shared by the six ring items; it counts their animation ends in animationCount, which
     * collapse, collapseInstant and ExpandLayoutListener reset to 0.
     */
    class PanelAnimationEndListener implements android.view.animation.Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (collapsed) {
                // addAndGet gives each end a distinct count, so only one call sees exactly 7 and
                // starts the next step; later ends see 8, 9 and so on and do nothing.
                int currentCount = animationCount.addAndGet(1);
                if (currentCount == 7) {
                    // On collapse the circles are run through expandAnimation and the centre item
                    // heads back to the point the panel was opened from.
                    shadowImage.startAnimation(expandAnimation);
                    panelImage.startAnimation(expandAnimation);
                    centerItem.moveToOrigin();
                }
                return;
            } else {
                // While expanding, the seventh end sends the centre item to its target at the
                // screen centre.
                int currentCount = animationCount.addAndGet(1);
                if (currentCount == 7)
                    centerItem.moveToTarget();
                return;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Runs once the centre item has been measured and sets its target so its middle sits on the
     * given screen centre, e.g. centre (540, 960) with a 120x120 item gives (480, 900). It then
     * unregisters itself, so it runs only after the first layout.
     */
    class TargetPositionLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            centerItem.setTargetX(centerX - centerItem.getWidth() / 2);
            centerItem.setTargetY(centerY - centerItem.getHeight() / 2);
            centerItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        private final int centerX;
        private final int centerY;

        TargetPositionLayoutListener(int centerX, int centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    /**
     * Builds collapseAnimation after the first layout, because its pivot needs panelImage's
     * measured size. The animation shrinks the image from full size to zero about its middle in
     * 195 ms. With fill-after off, the image returns to full size when the animation ends, unless
     * it has been hidden by then.
     */
    class CollapseLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (collapseAnimation == null) {
                ScaleAnimation anim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, panelImage.getWidth() / 2, panelImage.getHeight() / 2);
                anim.setDuration(195L);
                anim.setFillAfter(false);
                anim.setInterpolator(new android.view.animation.DecelerateInterpolator(3F));
                anim.setAnimationListener(centerAnimationListener);
                collapseAnimation = anim;
            }
            panelImage.getViewTreeObserver().removeGlobalOnLayoutListener(CollapseLayoutListener.this);
        }
    }

    /**
     * Builds expandAnimation in the same way from shadowImage's measured size: it grows from zero
     * to full size in 195 ms and keeps the final state. It also zeroes animationCount the first
     * time it is built.
     */
    class ExpandLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (expandAnimation == null) {
                ScaleAnimation anim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, shadowImage.getWidth() / 2, shadowImage.getHeight() / 2);
                anim.setDuration(195L);
                anim.setFillAfter(true);
                anim.setInterpolator(new android.view.animation.AccelerateInterpolator(3F));
                expandAnimation = anim;
                animationCount.set(0);
            }
            shadowImage.getViewTreeObserver().removeGlobalOnLayoutListener(ExpandLayoutListener.this);
        }
    }

    FloatingPointService service;
    ImageView shadowImage;
    ImageView panelImage;
    /**
     * The six ring items in slot order; a view's index in this list is its slot in the preferences
     * table.
     */
    ArrayList<FloatingItemView> itemViews;
    ScaleAnimation expandAnimation;
    ScaleAnimation collapseAnimation;
    FloatingItemView centerItem;
    private PreferencesHelper preferences;
    private int statusBarHeight;
    /**
     * Counts item animation ends for PanelAnimationEndListener; it is atomic, so each increment
     * and the value it returns come in one step.
     */
    AtomicInteger animationCount;
    /**
     * Intent started by the last onClick; it is cleared after every click and in
     * notifyStateChange.
     */
    private Intent intent;
    /**
     * True from collapse or collapseInstant until notifyStateChange resets it; expandFrom and
     * expandInstantFrom also clear it. Both animation listeners branch on it.
     */
    boolean collapsed;
    /**
     * Set by onLongClick so that the click following a long press is swallowed once; it is cleared
     * by that click or by updateItemPreferences.
     */
    private boolean ignoreClick;
    FloatingPanelListener listener;
    private android.view.animation.Animation.AnimationListener itemAnimationListener;
    private android.view.animation.Animation.AnimationListener centerAnimationListener;

    public int getPanelIndex() {
        return panelIndex;
    }

    // Set by PanelContainer after layout; nothing reads it yet.
    private boolean expandUp;

    public void setExpandUp(boolean expandUp) {
        this.expandUp = expandUp;
    }

    // The height of the coloured circle the panel shows.
    public int getPreviewHeight() {
        return panelImage.getHeight();
    }

    public ImageView getShadowImage() {
        return shadowImage;
    }

    public ScaleAnimation getCollapseAnimation() {
        return collapseAnimation;
    }

    public void setCollapseAnimation(ScaleAnimation collapseAnimation) {
        this.collapseAnimation = collapseAnimation;
    }

    public ScaleAnimation getExpandAnimation() {
        return expandAnimation;
    }

    public void setExpandAnimation(ScaleAnimation expandAnimation) {
        this.expandAnimation = expandAnimation;
    }

    /**
     * Row index into the preferences' FloatingItemsInfo table; this panel shows row panelIndex,
     * with one entry per item slot.
     */
    private int panelIndex;
    private boolean isTopPanel;
    private WindowManager windowManager;
    private PackageManager packageManager;
    private float scale;

    /**
     * Uses panel 0, not the top panel. The listeners are created before initPanel because
     * createItems and createCenterItem attach them to the views.
     */
    public FloatingPanelView(Context context) {
        super(context);
        itemAnimationListener = new ais.mobilelife.appstore1.views.PanelAnimationEndListener(this);
        centerAnimationListener = new ais.mobilelife.appstore1.views.PanelExpandAnimationListener(this);
        panelIndex = 0;
        isTopPanel = false;
        initPanel();
    }

    public FloatingPanelView(Context context, int panelIndex, boolean isTop) {
        super(context);
        itemAnimationListener = new ais.mobilelife.appstore1.views.PanelAnimationEndListener(this);
        centerAnimationListener = new ais.mobilelife.appstore1.views.PanelExpandAnimationListener(this);
        this.panelIndex = panelIndex;
        isTopPanel = isTop;
        initPanel();
    }

    public void setFloatingPanelViewListener(FloatingPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes every key event. Key code 4 (Back) collapses an open panel; all other keys are
     * dropped.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !collapsed)
            collapse();
        return true;
    }

    public void onClick(View v) {
        // A long press sets ignoreClick, so the click delivered after it is skipped once here.
        if (ignoreClick) {
            ignoreClick = false;
        } else
        if (v instanceof FloatingItemView) {
            // The view's index in itemViews is its slot, so slot position of row panelIndex in the
            // saved table decides what the tap does.
            int position = itemViews.indexOf(v);
            final FloatingItemInfo fItemInfo = preferences.getFloatingItemsInfo()[panelIndex][position];
            switch (fItemInfo.getType()) {
            // Launches from a service need FLAG_ACTIVITY_NEW_TASK. The panel container is
            // collapsed after each launch.
            case HOME:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                service.getPanelContainer().collapse();
                break;

            // AIS_APPS and APP_SETTING open the same activity and differ only in the pageToOpenKey
            // extra.
            case AIS_APPS:
                intent = new Intent(service, AISAppsActivity.class);
                intent.putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, AISAppsActivity.PAGE_AIS_APP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                service.getPanelContainer().collapse();
                break;

            case USER_APP:
                // A preloaded entry whose package is not installed shows a dialog instead of
                // launching. The dialog's positive button opens a Play Store link, or puts any
                // other download URL in AppInstaller's download queue.
                if (fItemInfo.isPreloaded() && !Utils.isPackageExisted(service, fItemInfo.getPackageName())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(service);
                    builder.setTitle(string.notice_dialog_title);
                    builder.setMessage((new StringBuilder(String.valueOf(service.getString(string.notice_dialog_content)))).append("\n").append('"').append(fItemInfo.getName()).append('"').append("?").toString());
                    builder.setPositiveButton(string.easytouch_download, new DownloadDialogClickListener(this, fItemInfo));
                    builder.setNegativeButton(string.cancel, new DismissDialogClickListener(this));
                    AlertDialog dialog = builder.create();
                    // The dialog is built on the service context rather than an activity, so its
                    // window type is set to TYPE_SYSTEM_ALERT before show().
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                    break;
                }
                // An installed app is started through its package's launch intent, when it has one.
                intent = packageManager.getLaunchIntentForPackage(fItemInfo.getPackageName());
                if (intent != null)
                    service.startActivity(intent);
                service.getPanelContainer().collapse();
                break;

            case APP_SETTING:
                intent = new Intent(service, AISAppsActivity.class);
                intent.putExtra(AISAppsActivity.PAGE_TO_OPEN_KEY, AISAppsActivity.PAGE_EASY_TOUCH);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                service.getPanelContainer().collapse();
                break;

            case USER_SHORTCUT:
                try {
                    // For shortcuts the stored package name is a serialized intent URI. Any
                    // failure to parse or start it, including running out of memory, shows a
                    // not-supported toast and leaves the panel open.
                    intent = Intent.parseUri(fItemInfo.getPackageName(), 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                    service.getPanelContainer().collapse();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(service.getApplicationContext(), string.shortcut_notsupport, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(service.getApplicationContext(), string.shortcut_notsupport, Toast.LENGTH_SHORT).show();
                }
                break;

            case ACTION:
                try {
                    // For actions the stored package name is a class name. That class is loaded by
                    // reflection and must extend ActionBase with a public constructor taking a
                    // Context; any failure is only logged.
                    ActionBase actionObject = (ActionBase)Class.forName(fItemInfo.getPackageName()).getConstructor(new Class[] {
                        Context.class
                    }).newInstance(new Object[] {
                        service
                    });
                    SurfaceView surfaceView = null;
                    // FlashLightAction gets a 1x1 transparent SurfaceView pinned to the panel's
                    // top-left corner while doAction runs, and the view is removed right after.
                    if (actionObject instanceof FlashLightAction) {
                        FlashLightAction flashLight = (FlashLightAction)actionObject;
                        surfaceView = new SurfaceView(service);
                        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(1, 1);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        surfaceView.setLayoutParams(params);
                        surfaceView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                        addView(surfaceView);
                        flashLight.setSurfaceView(surfaceView);
                    }
                    actionObject.doAction();
                    if (actionObject instanceof FlashLightAction)
                        removeView(surfaceView);
                    (new Handler()).postDelayed(new ais.mobilelife.appstore1.views.PanelItemLoadRunnable(this, v, fItemInfo), 180L);
                    // The action itself decides whether the panel collapses.
                    if (actionObject.isNeedCollapsePanel())
                        service.getPanelContainer().collapse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                // Any other type opens ChooseAppActivity with the panel and slot to pick the
                // item's content; here the panels are hidden rather than collapsed.
                intent = new Intent(service, ChooseAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("panelPosition", panelIndex);
                intent.putExtra("itemPosition", position);
                service.hidePanels();
                service.startActivity(intent);
                break;
            }
            // Reset after every branch, so the field never keeps an intent past this click.
            intent = null;
        }
    }

    public boolean onLongClick(View v) {
        // Slots 1, 2 and 3 of panel 0 are fixed: a long press there is consumed and does nothing.
        // Any other slot opens ChooseAppActivity to reassign it and returns false.
        if (v instanceof FloatingItemView) {
            int position = itemViews.indexOf(v);
            if (panelIndex != 0 || position != Consts.SETTING_ITEM_INDEX && position != Consts.HOME_ITEM_INDEX && position != Consts.AIS_APP_ITEM_INDEX) {
                // Returning false lets the click that follows this long press through, so it is
                // ignored once.
                ignoreClick = true;
                Intent intent = new Intent(service, ChooseAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("panelPosition", panelIndex);
                intent.putExtra("itemPosition", position);
                service.hidePanels();
                service.startActivity(intent);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private void initPanel() {
        // The context must be a FloatingPointService, since it is cast here and later used to
        // start activities and to reach the panel container.
        service = (FloatingPointService)getContext();
        animationCount = new AtomicInteger(0);
        itemViews = new ArrayList<FloatingItemView>();
        windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        packageManager = service.getPackageManager();
        statusBarHeight = UiHelper.getStatusBarHeight(service);
        preferences = PreferencesHelper.getInstance();
        scale = 0.0F;
        shadowImage = new ImageView(service);
        panelImage = new ImageView(service);
        shadowImage.setImageResource(mipmap.big_circle);
        Drawable drawable = getResources().getDrawable(mipmap.big_circle_shadow);
        panelImage.setImageDrawable(drawable);
        setBackgroundColor(getResources().getColor(color.empty_color));
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both circle images are centred in the panel; panelImage is added second, so it draws
        // above shadowImage.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(shadowImage, params);
        params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(panelImage, params);
        // The two animations are built only after the first layout, when the images have sizes to
        // use as pivots.
        shadowImage.getViewTreeObserver().addOnGlobalLayoutListener(new ais.mobilelife.appstore1.views.ExpandLayoutListener(this));
        panelImage.getViewTreeObserver().addOnGlobalLayoutListener(new ais.mobilelife.appstore1.views.CollapseLayoutListener(this));
        // Items are added before the centre item so the centre item draws on top. createCenterItem
        // needs windowManager and preferences set above, and updateItemPreferences needs both
        // panelImage and the six items.
        createItems();
        createCenterItem();
        updateItemPreferences();
    }

    /**
     * (x, y) is the point the panel opens from; y is shifted down by the status bar height before
     * it becomes the centre item's origin. Item names, icons and colours are refreshed first, then
     * the centre item animates to its target.
     */
    public void expandFrom(int x, int y) {
        updateItemPreferences();
        centerItem.setOriginX(x);
        centerItem.setOriginY(statusBarHeight + y);
        centerItem.moveToTarget();
        collapsed = false;
    }

    /**
     * Expands without animation: the centre item and all six items jump to their targets with
     * duration 0, the items become visible, and both circles are set to full scale directly. Item
     * preferences are not reloaded here.
     */
    public void expandInstantFrom(int x, int y) {
        centerItem.setOriginX(x);
        centerItem.setOriginY(statusBarHeight + y);
        centerItem.moveToTarget(0);
        FloatingItemView iter;
        for (Iterator<FloatingItemView> iterator = itemViews.iterator(); iterator.hasNext(); iter.moveToTarget(0))  {
            iter = iterator.next();
            iter.setVisibility(View.VISIBLE);
        }

        ViewHelper.setScaleY(shadowImage, 1.0F);
        ViewHelper.setScaleX(shadowImage, 1.0F);
        ViewHelper.setScaleY(panelImage, 1.0F);
        ViewHelper.setScaleX(panelImage, 1.0F);
        collapsed = false;
    }

    public void collapse() {
        // Does nothing if the panel is already collapsed. Otherwise the counter is zeroed before
        // the items are sent home, so PanelAnimationEndListener counts this collapse from 1. Both
        // circles then shrink through collapseAnimation.
        if (!collapsed) {
            collapsed = true;
            animationCount.set(0);
            for (Iterator<FloatingItemView> iterator = itemViews.iterator(); iterator.hasNext(); iterator.next().moveToOrigin());
            shadowImage.startAnimation(collapseAnimation);
            panelImage.startAnimation(collapseAnimation);
        }
    }

    public void collapseInstant() {
        // Unlike collapse, this runs every time, moves the items back with duration 0 and sets the
        // circles' scale to zero directly rather than through collapseAnimation.
        collapsed = true;
        animationCount.set(0);
        for (Iterator<FloatingItemView> iterator = itemViews.iterator(); iterator.hasNext(); iterator.next().moveToOrigin(0));
        ViewHelper.setScaleY(shadowImage, 0.0F);
        ViewHelper.setScaleX(shadowImage, 0.0F);
        ViewHelper.setScaleY(panelImage, 0.0F);
        ViewHelper.setScaleX(panelImage, 0.0F);
    }

    /**
     * Loads the bitmap for the selected floating-point style and puts it on the centre item.
     * Animated styles are a horizontal strip cut into looping frames; other styles are a single
     * bitmap. The target is the screen centre minus half the frame or bitmap size, e.g. a 100x100
     * frame on a 1080x1920 display gives (490, 910).
     */
    public void reloadFloatingPointShadow() {
        int style = preferences.getCurrentPointStyleIndex();
        FloatingPointStyle fpStyle = preferences.getFloatingPointStyles()[style];
        Resources res = getResources();
        int width;
        int height;
        if (fpStyle.isAnimated()) {
            Bitmap fullBitmap = AunjaiResourcesManager.getBitmapDensity(service, fpStyle.getFilePath());
            AnimationDrawable drawablePoint = new AnimationDrawable();
            drawablePoint.setOneShot(false);
            width = fpStyle.getFrameWidth();
            height = fpStyle.getFrameHeight();
            // 29 frames of 100x100 px played over 2.5 seconds
            int frameDuration = Math.round(2500F / 29F);
            for (int i = 0; i < 29; i++) {
                // Frame i is the 100x100 block that starts at x = i * 100, so the strip must be at
                // least 2900 px wide.
                Bitmap bitmap = Bitmap.createBitmap(fullBitmap, i * 100, 0, 100, 100);
                BitmapDrawable frame = new BitmapDrawable(res, bitmap);
                drawablePoint.addFrame(frame, frameDuration);
            }

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                centerItem.setBackground(drawablePoint);
            else
                centerItem.setBackgroundDrawable(drawablePoint);
            drawablePoint.start();
        } else {
            Bitmap fullBitmap = AunjaiResourcesManager.getBitmapDensity(service, fpStyle.getFilePath());
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                centerItem.setBackground(fullBitmap);
            else
                centerItem.setBackgroundDrawable(new BitmapDrawable(res, fullBitmap));
            width = fullBitmap.getWidth();
            height = fullBitmap.getHeight();
        }
        DisplayMetrics dMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dMetrics);
        int centerX = (int)(dMetrics.widthPixels * 0.5F);
        int centerY = (int)(dMetrics.heightPixels * 0.5F);
        centerItem.setTargetX(centerX - width / 2);
        centerItem.setTargetY(centerY - height / 2);
    }

    public void updateActionStatus(String action) {
        // Refreshes only this panel's ACTION items whose stored class name equals action.
        FloatingItemInfo itemsInfo[][] = preferences.getFloatingItemsInfo();
        int sz = itemViews.size();
        for (int i = 0; i < sz; i++) {
            FloatingItemInfo fItemInfo = itemsInfo[panelIndex][i];
            String packageName = fItemInfo.getPackageName();
            if (fItemInfo.getType() == FloatingItemInfo.ItemType.ACTION && !TextUtils.isEmpty(packageName) && packageName.equals(action))
                updateActionItem(itemViews.get(i), action);
        }

    }

    /**
     * Reapplies the saved settings: it tints panelImage with the colour of the current panel
     * style, sets each item's label and icon from its FloatingItemInfo, and rebuilds each item's
     * pressed and normal background in the same colour.
     */
    public void updateItemPreferences() {
        int currentCircleColorId = preferences.getCurrentPanelStyleIndex();
        // The style index picks an entry of the app colour array; if that entry holds no colour,
        // float_main_color is used.
        int currentColor = preferences.getAppColors().getColor(currentCircleColorId, getResources().getColor(color.float_main_color));
        Drawable centerDrawable = panelImage.getDrawable();
        // MULTIPLY scales each pixel by the colour, so white areas take the colour exactly.
        centerDrawable.setColorFilter(currentColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        FloatingItemInfo itemsInfo[][] = preferences.getFloatingItemsInfo();
        int sz = itemViews.size();
        for (int i = 0; i < sz; i++) {
            FloatingItemView v = itemViews.get(i);
            FloatingItemInfo fItemInfo = itemsInfo[panelIndex][i];
            try {
                String packageName;
                String itemName;
                switch (fItemInfo.getType()) {
                    case HOME:
                        itemName = getResources().getString(string.home);
                        v.setAppName(itemName);
                        v.setIcon(getResources().getDrawable(mipmap.floating_item_icon_home), true);
                    break;

                    case AIS_APPS:
                        itemName = getResources().getString(string.app_name);
                        v.setAppName(itemName);
                        v.setIcon(getResources().getDrawable(mipmap.floating_item_logo), true);
                    break;

                    case USER_APP:
                        if (fItemInfo.isPreloaded() && !Utils.isPackageExisted(service, fItemInfo.getPackageName())) {
                            v.setAppName(fItemInfo.getName());
                            v.setIcon(UiHelper.getDrawableFromName(service, fItemInfo.getDrawableName()));
                        } else {
                            // An installed app shows its real label and icon. If the package is
                            // gone, NameNotFoundException reaches the catch below, which clears
                            // the icon but keeps the previous label.
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(fItemInfo.getPackageName(), PackageManager.GET_META_DATA);
                            v.setAppName(packageManager.getApplicationLabel(appInfo).toString());
                            v.setIcon(appInfo.loadIcon(packageManager));
                        }
                    break;

                    case APP_SETTING:
                        itemName = getResources().getString(string.easytouch_name);
                        v.setAppName(itemName);
                        v.setIcon(getResources().getDrawable(mipmap.floating_item_icon_easytouch), true);
                    break;

                    case USER_SHORTCUT:
                        // Shortcut icons are saved per slot, e.g. panel 1 slot 3 is read from
                        // /shortcut_icon_1_3 in internal storage.
                        packageName = String.format(Consts.SHORTCUT_ICON_NAME, new Object[] {
                            Integer.valueOf(panelIndex), Integer.valueOf(i)
                        });
                        Bitmap bitmap = AunjaiResourcesManager.loadBitmapFromInternalStorage(service, packageName);
                        v.setAppName(fItemInfo.getName());
                        v.setIcon(new BitmapDrawable(getResources(), bitmap));
                    break;

                    case ACTION:
                        packageName = fItemInfo.getPackageName();
                        updateActionItem(v, packageName);
                    break;

                    default:
                        // Any other type leaves the slot blank.
                        v.setAppName("");
                        v.setIcon(null);
                    break;
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                v.setIcon(null);
            }
            // Both base bitmaps are drawn through a LightingColorFilter that multiplies by
            // currentColor and adds 1. This gives tinted copies: the larger bitmap for the pressed
            // state and the normal one for every other state.
            Bitmap bitmapPressed = BitmapFactory.decodeResource(getResources(), mipmap.float_item_main_big);
            Bitmap bitmapNormal = BitmapFactory.decodeResource(getResources(), mipmap.float_item_main);
            Bitmap orgPressedBitmap = Bitmap.createBitmap(bitmapPressed.getWidth(), bitmapPressed.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas pressedCanvas = new Canvas(orgPressedBitmap);
            Bitmap orgNormalBitmap = Bitmap.createBitmap(bitmapNormal.getWidth(), bitmapNormal.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas normalCanvas = new Canvas(orgNormalBitmap);
            Paint paint = new Paint();
            paint.setColorFilter(new LightingColorFilter(currentColor, 1));
            normalCanvas.drawBitmap(bitmapNormal, 0.0F, 0.0F, paint);
            pressedCanvas.drawBitmap(bitmapPressed, 0.0F, 0.0F, paint);
            BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), orgNormalBitmap);
            BitmapDrawable pressDrawable = new BitmapDrawable(getResources(), orgPressedBitmap);
            StateListDrawable buttonDrawable = new StateListDrawable();
            // The pressed state is added before StateSet.WILD_CARD because StateListDrawable uses
            // the first matching entry, and the wildcard matches every state.
            buttonDrawable.addState(new int[] {
                android.R.attr.state_pressed
            }, pressDrawable);
            buttonDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            v.setBackground(buttonDrawable);
        }

        // Also clears a flag left by an earlier long press, so the first tap after a refresh is
        // not swallowed.
        ignoreClick = false;
    }

    public void onScreenRotated(int rotation) {
        // Recomputes every position from the current display size, using the same ring geometry as
        // createItems.
        DisplayMetrics dMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dMetrics);
        int centerX = (int)(dMetrics.widthPixels * 0.5F);
        int centerY = (int)(dMetrics.heightPixels * 0.5F);
        int circleRadius = (int)UiHelper.convertDpToPixel(Consts.PANEL_RADIUS, service);
        int circleDiameter = (int)UiHelper.convertDpToPixel(Consts.PANEL_ITEM_IMAGE_SIZE, service);
        // originX and originY are the top-left that centres a 52 dp item on the screen; the items
        // fly out from there.
        int originX = centerX - (int)(circleDiameter * 0.5D);
        int originY = centerY - (int)(circleDiameter * 0.5D);
        for (int i = 0; i < Consts.FLOATING_POINT_NUMBER; i++) {
            FloatingItemView v = itemViews.get(i);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)v.getLayoutParams();
            // Slots sit every 60 degrees starting at -30. Since y grows downwards, slot 0 is up
            // and to the right of centre, slot 2 is straight below and slot 5 straight above.
            double angle = Math.toRadians(i * 60 - Consts.COMPENSATE_ANGLE);
            int targetX = (int)(originX + circleRadius * Math.cos(angle) - UiHelper.convertDpToPixel(6.5F, getContext()));
            int targetY = (int)(originY + circleRadius * Math.sin(angle) - UiHelper.convertDpToPixel(12.5F, getContext()));
            v.setOriginX(originX);
            v.setOriginY(originY);
            v.setTargetX(targetX);
            v.setTargetY(targetY);
            updateViewLayout(v, params);
        }

        // The centre item's target is re-centred, and its origin is scaled into the new free
        // range: new x = old x * (width - item width) / (height - item height), with the status
        // bar taken off the other axis. With a 1080x1920 display and a 100x100 centre item, an old
        // x of 400 becomes 400 * 980 / 1820, about 215.
        int centerX2 = (int)(centerX - centerItem.getWidth() * 0.5D);
        int centerY2 = (int)(centerY - centerItem.getHeight() * 0.5D);
        int landHeight = dMetrics.heightPixels - centerItem.getHeight();
        int landWidth = dMetrics.widthPixels - centerItem.getWidth() - statusBarHeight;
        int portWidth = dMetrics.widthPixels - centerItem.getWidth();
        int portHeight = dMetrics.heightPixels - centerItem.getHeight() - statusBarHeight;
        int tempX = Math.round(centerItem.getOriginX() * portWidth / landHeight);
        int tempY = Math.round(centerItem.getOriginY() * portHeight / landWidth);
        centerItem.setOriginX(tempX);
        centerItem.setOriginY(tempY);
        centerItem.setTargetX(centerX2);
        centerItem.setTargetY(centerY2);
    }

    private void createItems() {
        // Creates the six slot views, all hidden. Each starts at the screen centre and targets a
        // point 113 dp out on the ring. For slot 0 the angle is -30 degrees, so the target is
        // about 97.9 - 6.5 = 91.4 dp right of the origin and 56.5 + 12.5 = 69 dp above it.
        DisplayMetrics dMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dMetrics);
        int centerX = (int)(dMetrics.widthPixels * 0.5F);
        int centerY = (int)(dMetrics.heightPixels * 0.5F);
        int circleRadius = (int)UiHelper.convertDpToPixel(Consts.PANEL_RADIUS, service);
        int circleDiameter = (int)UiHelper.convertDpToPixel(Consts.PANEL_ITEM_IMAGE_SIZE, service);
        int originX = centerX - (int)(circleDiameter * 0.5D);
        int originY = centerY - (int)(circleDiameter * 0.5D);
        for (int i = 0; i < Consts.FLOATING_POINT_NUMBER; i++) {
            FloatingItemView itemView = new FloatingItemView(service);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            double angle = Math.toRadians(i * 60 - Consts.COMPENSATE_ANGLE);
            int targetX = (int)(originX + circleRadius * Math.cos(angle) - UiHelper.convertDpToPixel(6.5F, getContext()));
            int targetY = (int)(originY + circleRadius * Math.sin(angle) - UiHelper.convertDpToPixel(12.5F, getContext()));
            itemView.setOriginX(originX);
            itemView.setOriginY(originY);
            itemView.setTargetX(targetX);
            itemView.setTargetY(targetY);
            itemView.setAngle((i + 1) * 60.0F);
            itemViews.add(itemView);
            addView(itemView, params);
            // The panel handles clicks and long clicks for every slot, and onClick and onLongClick
            // find the slot with itemViews.indexOf.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setAnimationListener(itemAnimationListener);
            itemView.setVisibility(View.GONE);
        }

    }

    private void createCenterItem() {
        // Builds the centre item, which has no label and shows the floating-point style as its
        // background. reloadFloatingPointShadow sets a first target from the bitmap size, and
        // TargetPositionLayoutListener replaces it once the view's real size is known.
        DisplayMetrics dMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dMetrics);
        int centerX = (int)(dMetrics.widthPixels * 0.5F);
        int centerY = (int)(dMetrics.heightPixels * 0.5F);
        centerItem = new FloatingItemView(service);
        centerItem.setAppName(null);
        reloadFloatingPointShadow();
        android.widget.RelativeLayout.LayoutParams floatingParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerItem.setAnimationListener(centerAnimationListener);
        centerItem.getViewTreeObserver().addOnGlobalLayoutListener(new ais.mobilelife.appstore1.views.TargetPositionLayoutListener(this, centerX, centerY));
        addView(centerItem, floatingParams);
        centerItem.setVisibility(View.VISIBLE);
    }

    final void notifyStateChange() {
        // Tells the listener that the panel is hidden, then clears collapsed and intent so the
        // next expand or collapse starts fresh.
        if (listener != null)
            listener.onFloatingPanelStateChange(this, false, null);
        collapsed = false;
        intent = null;
    }

    final void updateActionItem(final FloatingItemView v, String className) {
        // Looks up className in Consts.ACTION_CLASS_NAMES. The matching index i selects both the
        // icon entry, itself an array of images indexed by the action's getActionStatus(), and the
        // label from getActionNames(), so the three arrays must line up. A new action object is
        // created by reflection just to read that status, and any failure clears the icon and
        // label.
        TypedArray aActionIcon = preferences.getActionIconDisplayPanel();
        int sz = aActionIcon.length();
        for (int i = 0; i < sz; i++) {
            if (!className.equals(Consts.ACTION_CLASS_NAMES[i]))
                continue;
            try {
                int imageId = aActionIcon.getResourceId(i, 0);
                TypedArray returnedImages = getResources().obtainTypedArray(imageId);
                ActionBase actionObject = (ActionBase)Class.forName(className).getConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    service
                });
                v.setIcon(returnedImages.getDrawable(actionObject.getActionStatus()), true);
                returnedImages.recycle();
                String aActionNames[] = preferences.getActionNames();
                v.setAppName(aActionNames[i]);
            } catch (Exception e) {
                v.setIcon(null);
                v.setAppName("");
            }
            // Returns at the first match, so the clearing below applies only when no class name
            // matched.
            return;
        }

        v.setIcon(null);
        v.setAppName("");
    }
}
