/*
 * Shows a grid of FloatingPointStyle previews read from PreferencesHelper and marks the one at
 * selectedPosition. Static styles show their bitmap as loaded. Animated styles are stored as a
 * horizontal strip of frames, so one frame is cut out and scaled for the preview. setSelectedItem
 * moves the mark and redraws the grid.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.FloatingPointStyle;
import ais.mobilelife.appstore1.utils.AunjaiResourcesManager;
import ais.mobilelife.appstore1.utils.PreferencesHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FloatingPointStyleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private FloatingPointStyle[] styles;
    private int selectedPosition;

	public FloatingPointStyleAdapter(Context context, int selectedPosition) {
		this.context = context;
        this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from(context);

		PreferencesHelper pref = PreferencesHelper.getInstance();
		styles = pref.getFloatingPointStyles();
	}

	@Override
	public int getCount() {
		return styles.length;
	}

	@Override
	public Object getItem(int position) {
		return styles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FloatingPointViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_point_style, parent, false);
			holder = new FloatingPointViewHolder();
			holder.preview = (ImageView) view.findViewById(R.id.style_preview);
            holder.selectionMark = (ImageView) view.findViewById(R.id.border);
			view.setTag(holder);
		} else {
			holder = (FloatingPointViewHolder) view.getTag();
		}

        // The selection mark is set in both branches so a recycled cell never keeps a stale state.
        if (styles[position].isAnimated()) {
            //frames are arranged horizontally
            //needs to crop

            Bitmap animationBitmap = AunjaiResourcesManager.getBitmapDensity(this.context, styles[position].getFilePath());
            // With 100-pixel frames starting at x 0, 100, 200, 300 and 400, the region at x 400 is
            // the fifth frame. The strip must be at least 500 pixels wide and 100 tall, or
            // createBitmap throws.
            Bitmap frame = Bitmap.createBitmap(
                    animationBitmap,
                    400,    //frame number 5
                    0,
                    100,
                    100
            );

            // Scales the frame to 80 by 80 without filtering; static previews skip this step and
            // keep their loaded size.
            Bitmap scaled = Bitmap.createScaledBitmap(frame, 80, 80, false);
            holder.preview.setImageBitmap(scaled);

            if (position == selectedPosition) {
                holder.selectionMark.setSelected(true);
            } else {
                holder.selectionMark.setSelected(false);
            }

        } else {    //static point
            Bitmap bitmapDensity = AunjaiResourcesManager.getBitmapDensity(this.context, styles[position].getFilePath());
            holder.preview.setImageBitmap(bitmapDensity);

            if (position == selectedPosition) {
                holder.selectionMark.setSelected(true);
            } else {
                holder.selectionMark.setSelected(false);
            }
        }

		return view;
	}

    /**
     * Rebinds all visible cells so the old mark clears and the new one shows.
     */
    public void setSelectedItem(int newSelectedPosition) {
        selectedPosition = newSelectedPosition;
        notifyDataSetChanged();
    }

}
