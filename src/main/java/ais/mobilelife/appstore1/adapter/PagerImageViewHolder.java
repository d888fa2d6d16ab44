package ais.mobilelife.appstore1.adapter;

import android.widget.ImageView;

/**
 * Holds the image view of one page in MoreDetailViewPagerAdapter.
 */
class PagerImageViewHolder {
	public ImageView image;
}
