/*
 * Binds a list of ChooseAppAdapterItem entries, each an icon and a label, to rows inflated from
 * one layout, reusing views through a ChooseAppViewHolder stored in each row's tag. The first
 * position is drawn differently when its item has neither icon nor label: it gets fixed icon, text
 * and background resources instead of the item's own.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.models.ChooseAppAdapterItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChooseAppAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<ChooseAppAdapterItem> items;

	public ChooseAppAdapter(Context context, ArrayList<ChooseAppAdapterItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChooseAppViewHolder holder;
		if (view == null) {
			// Inflating against the parent without attaching lets the row take the parent's layout
			// params while the list stays in charge of adding it.
			view = inflater.inflate(R.layout.list_item_choose, parent, false);

			holder = new ChooseAppViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.chooseIcon);
			holder.label = (TextView) view.findViewById(R.id.chooseLabel);
			view.setTag(holder);

		} else {
			holder = (ChooseAppViewHolder) view.getTag();
		}

		ChooseAppAdapterItem item = items.get(position);

		// an empty first item stands for the reset entry
		if (position == 0 && item.getIcon() == null && item.getLabel() == null) {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
			holder.label.setText(context.getString(R.string.remove_item));
			view.setBackgroundColor(context.getResources().getColor(R.color.chooser_remove_background));
		} else {
			holder.icon.setImageDrawable(item.getIcon());
			holder.label.setText(item.getLabel());
			// The background is set in both branches because a recycled row may come from position
			// 0 with the other colour.
			view.setBackgroundColor(context.getResources().getColor(R.color.row_background));
		}


		return view;
	}

}
