package ais.mobilelife.appstore1.adapter;

import android.widget.ImageView;

/**
 * Caches the swatch and border views of one colour grid cell.
 */
class FloatingPanelViewHolder {
	public ImageView swatch;
    public ImageView border;
}
