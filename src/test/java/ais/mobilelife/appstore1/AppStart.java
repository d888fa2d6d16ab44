/*
 * Starts the app the way the launcher does, with the catalogue stand-in serving, and writes what
 * the screen shows to target/screens/ while printing the visible texts: the three tabs of the main
 * screen, the floating point once the service is switched on in Settings, and the open panel after
 * a tap on the point. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package ais.mobilelife.appstore1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		CatalogueServer server = new CatalogueServer();
		try {
			Application app = RuntimeEnvironment.getApplication();
			installPackage(app, "com.example.notes");
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			AppHost host = new AppHost();
			host.run();
			host.await(() -> {
				ListView apps = (ListView) activity.findViewById(R.id.ais_app_list);
				return apps != null && apps.getAdapter() != null;
			});

			TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
			for (int i = 0; i < 3; i++) {
				tabs.getTabWidget().getChildTabViewAt(i).performClick();
				host.idle();
				show(activity, "tab" + i);
			}

			activity.findViewById(R.id.settingsServiceSwitch).performClick();
			host.run();
			show(activity, "point");

			FloatingPointService service = host.service(FloatingPointService.class);
			tap(service.floatingPointView, 10, 10);
			host.idle();
			show(activity, "panel");
		} finally {
			server.stop();
		}
	}

	/** A finger's tap at (x, y) on the view: down, then up 50 ms later. */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void installPackage(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Draws the activity and the shown floating windows into target/screens/NAME.png and prints their texts. */
	static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getResources().getDisplayMetrics().widthPixels;
		int height = decor.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		List<String> texts = new ArrayList<String>();
		WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> windows = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
		if (!windows.contains(decor)) {
			windows.add(0, decor);
		}
		for (View window : windows) {
			if (window.getVisibility() != View.VISIBLE) {
				continue;
			}
			ViewGroup.LayoutParams lp = window.getLayoutParams();
			int x = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).x : 0;
			int y = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).y : 0;
			// No ViewRootImpl draw runs here, so the window's drawing time stays 0 and view animations
			// would be drawn as before their start: draw at the clock's current time instead.
			Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
			if (attachInfo != null) {
				ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			}
			window.measure(spec(lp == null ? -1 : lp.width, width), spec(lp == null ? -1 : lp.height, height));
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			canvas.save();
			canvas.translate(x, y);
			window.draw(canvas);
			canvas.restore();
			collectTexts(window, texts);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[" + name + "] " + texts);
	}

	private static int spec(int size, int max) {
		return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(max, size == ViewGroup.LayoutParams.MATCH_PARENT
						? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new android.graphics.Rect())) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
