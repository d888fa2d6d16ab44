/*
 * Fills a grid with colour swatches, one cell per entry of the TypedArray that PreferencesHelper
 * returns, and marks the cell at selectedPosition as selected. Each swatch is a StateListDrawable
 * built from two drawables looked up by name, so the selected state shows the active variant.
 * setSelectedItem moves the mark and redraws the grid.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.utils.PreferencesHelper;
import ais.mobilelife.appstore1.utils.UiHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FloatingPanelStyleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private TypedArray appColors;
    private int selectedPosition;    //current selected item in grid

	public FloatingPanelStyleAdapter(Context context, int selectedPosition) {
		this.context = context;
        this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from(context);

		PreferencesHelper pref = PreferencesHelper.getInstance();
		appColors = pref.getAppColors();
	}

	@Override
	public int getCount() {
		return appColors.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the colour at the position, with a fixed colour resource as the default when the
		// entry holds no colour.
		return appColors.getColor(position, context.getResources().getColor(R.color.row_background));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FloatingPanelViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.grid_item_color, parent, false);
			holder = new FloatingPanelViewHolder();
			holder.swatch = (ImageView) view.findViewById(R.id.swatch);
            holder.border = (ImageView) view.findViewById(R.id.border);
			view.setTag(holder);
		} else {
			holder = (FloatingPanelViewHolder) view.getTag();
		}

		// Drops the first three characters of the entry's string and prepends color_; for example,
		// the value abcblue yields color_blue and color_blue_active. Every entry must be at least
		// three characters long.
		String colorName = "color_" + appColors.getString(position).substring(3);
		StateListDrawable drawable = new StateListDrawable();
		// Order matters: a StateListDrawable uses the first state that matches, so the selected
		// entry must come before the wildcard, which matches everything.
		drawable.addState(new int[] {android.R.attr.state_selected}, UiHelper.getDrawableFromName(context, colorName + "_active"));
		drawable.addState(StateSet.WILD_CARD, UiHelper.getDrawableFromName(context, colorName));
        holder.swatch.setImageDrawable(drawable);

        // Selection is set on every bind because a recycled cell may still carry another cell's
        // selected state.
        if (position == selectedPosition) {
            holder.swatch.setSelected(true);
        } else {
            holder.swatch.setSelected(false);
        }

		return view;
	}

    /**
     * Rebinds all visible cells so the old cell clears and the new one shows as selected.
     */
    public void setSelectedItem(int newSelectedPosition) {
        selectedPosition = newSelectedPosition;
        notifyDataSetChanged();
    }

}
