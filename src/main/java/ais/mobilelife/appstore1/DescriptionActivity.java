/*
 * Shows one app item passed in the "listItem" extra: its icon loaded through Picasso, its name,
 * its description, a screenshot slider, and a button whose label reads open or install depending
 * on whether the package already exists. The header panel takes its color from the stored style
 * index, and its close icon and action button are hidden. Without extras, none of the data or
 * panel setup runs.
 */
package ais.mobilelife.appstore1;

import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.AisGamesFragment;
import ais.mobilelife.appstore1.models.AisAppListItem;
import ais.mobilelife.appstore1.utils.OnClickRunInstallApp;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.views.ScreenShotSlider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.future.ResponseFuture;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DescriptionActivity extends Activity {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ImageView iconView;
	private TextView nameView;
	private TextView installButton;
	private TextView descriptionView;
	private TextView detailView;
	private AisAppListItem appItem;
	private ProgressDialog progressDialog;
	private ResponseFuture<File> iconFuture;
	private LinearLayout panelLayout;

	private ImageView closeIcon;
	private ImageButton actionButton;

	private TextView titleView;

	private AisAppsFragment appsFragment = new AisAppsFragment();
	private AisGamesFragment gamesFragment = new AisGamesFragment();

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);

		Intent intent = getIntent();
		Bundle args = intent.getExtras();

		if (args != null) {
			// setupData must run first, because setupViewPager reads appItem.
			setupData(args);
			setupViewPager();

			setupActionPanel();
		}
	}

	public void setupViewPager() {
		ArrayList<String> Screenshots = new ArrayList<String>();
		// Copies the screenshot array into a list for the slider.
		Screenshots.addAll(Arrays.asList(appItem.getScreenshots()));

		ScreenShotSlider imgSlider = (ScreenShotSlider) findViewById(R.id.viewpager);
		imgSlider.setScreenshots(Screenshots);
	}

	public void setupData(Bundle args) {
		// The extra must hold a non-null AisAppListItem, because the lines below call its getters.
		appItem = (AisAppListItem) args.getSerializable("listItem");

		iconView = (ImageView) findViewById(R.id.bigIcon);
		nameView = (TextView) findViewById(R.id.bigName);
		installButton = (TextView) findViewById(R.id.bigInstallButton);
		descriptionView = (TextView) findViewById(R.id.itemDescription);

		String iconLink = appItem.getIconUrl();
		// The loading image serves as both the placeholder and the error image, so a failed load
		// keeps the spinner.
		Picasso.with(this).load(iconLink).placeholder(R.drawable.loading)
				.error(R.drawable.loading).into(iconView);

		nameView.setText(appItem.getAppName());

		descriptionView.setText(appItem.getTxtDescritionBody());

		boolean isPackageExisted = appItem.isPackageExisted();
		// The button label follows whether the item's package is already present; one listener
		// handles both cases.
		if (isPackageExisted == true) {
			installButton.setText(R.string.openApp);
		} else {
			installButton.setText(R.string.installApp);
		}

		installButton.setOnClickListener(new OnClickRunInstallApp(this, appItem));
	}

	private void setupActionPanel() {
		panelLayout = (LinearLayout) findViewById(R.id.IndicatorPanel);
		titleView = (TextView) findViewById(R.id.TxtViewTitle);
		closeIcon = (ImageView) findViewById(R.id.ImgViewMenuExit);
		actionButton = (ImageButton) findViewById(R.id.EasyTouchPointerImg);

		PreferencesHelper prefs = PreferencesHelper.getInstance();
		TypedArray colors = prefs.getAppColors();
		// Falls back to white when the stored style index has no color entry.
		int color = colors.getColor(prefs.getCurrentPanelStyleIndex(),
				getResources().getColor(android.R.color.white));
		panelLayout.setBackgroundColor(color);

		closeIcon.setVisibility(View.INVISIBLE);
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new DescriptionClickListener(this));
	}

}
