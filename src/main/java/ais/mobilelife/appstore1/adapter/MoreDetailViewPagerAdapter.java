/*
 * Pages through a fixed array of image URLs, inflating one page per URL, and Picasso loads each
 * image into that page's ImageView. instantiateItem adds the page to the pager and returns the
 * same view as the page's key object. For that reason, isViewFromObject compares by identity and
 * destroyItem removes the key object directly.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

public class MoreDetailViewPagerAdapter extends PagerAdapter {
	private String[] imageUrls;
	private Context context;

	public MoreDetailViewPagerAdapter(Context context, String[] imageUrls) {
		this.imageUrls = imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object pageObject) {
		// The cast requires each page root to be a LinearLayout, and destroyItem relies on the
		// same.
		return view == (LinearLayout) pageObject;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pagerView = inflater.inflate(R.layout.pager_item_image, container, false);

		// The holder is made for each page and not stored, because every page is inflated fresh.
		PagerImageViewHolder viewHolder = new PagerImageViewHolder();
		viewHolder.image = (ImageView) pagerView.findViewById(R.id.imageView);

		final String imageUrl = imageUrls[position];

		Picasso.with(context)
				.load(imageUrl)
				.into(viewHolder.image);

		((ViewPager) container).addView(pagerView);

		return pagerView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}
}
