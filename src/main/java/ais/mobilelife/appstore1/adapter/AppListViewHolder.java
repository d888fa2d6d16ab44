/*
 * Holds the views of one app list row so AisAppsListAdapter looks them up once per inflated row
 * and then reuses them from the row's tag.
 */
package ais.mobilelife.appstore1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppListViewHolder {
	public ImageView icon;
    public TextView title;
    public TextView installLabel;
    public LinearLayout detailsContainer;
    public LinearLayout headerRow;
    public TextView description;
	public Button moreButton;
}
