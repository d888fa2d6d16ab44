/*
 * Backs a list of app rows in which tapping a row's header shows or hides that row's details.
 * getView binds each row through an AppListViewHolder kept in the row's tag. It wires the install
 * label to OnClickRunInstallApp, the header row to ExpandClickListener and the more button to
 * DescriptionClickListener. A header tap calls expandItem, which changes the expand flags on the
 * items themselves and then calls notifyDataSetChanged, so getView redraws the visible rows from
 * those flags. The items list and context have package access so the listeners can reach them.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;
import ais.mobilelife.appstore1.fragment.AisAppsFragment;
import ais.mobilelife.appstore1.fragment.AisGamesFragment;
import ais.mobilelife.appstore1.models.AisAppListItem;
import ais.mobilelife.appstore1.utils.OnClickRunInstallApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.future.ResponseFuture;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AisAppsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	List<AisAppListItem> items;

	Context context;
	private ArrayList<Integer> expandedPositions = new ArrayList<Integer>();
	/**
	 * Index of the row last passed to expandItem, or -1 before the first tap; expandItem uses it
	 * to find the row to collapse.
	 */
	private int expandedPosition = -1;

	private AisAppsFragment appsFragment;
	private AisGamesFragment gamesFragment;
	private ResponseFuture<File> downloadFuture;
	private ProgressDialog progressDialog;

	public AisAppsListAdapter(List<AisAppListItem> apps, Context context,
			AisAppsFragment appsFragment) {
		this.items = apps;
		this.context = context;
		this.appsFragment = appsFragment;
	}

	public AisAppsListAdapter(List<AisAppListItem> apps, Context context,
			AisGamesFragment gamesFragment) {
		this.items = apps;
		this.context = context;
		this.gamesFragment = gamesFragment;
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
	public boolean isEnabled(int position) {
		// Returning false for every position means the list does not treat rows as selectable
		// items; taps are handled only by the listeners attached to views inside each row.
		return false;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// holder pattern
		LayoutInflater inflater = LayoutInflater.from(context);
		final AisAppListItem item = items.get(position);

		AppListViewHolder holder;
		// A recycled row already carries its holder in its tag, so views are looked up only when a
		// new row is inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_app, null);

			holder = new AppListViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.appIcon);
			holder.title = ((TextView) view.findViewById(R.id.appTitle));
			holder.installLabel = (TextView) view.findViewById(R.id.installLabel);
			holder.detailsContainer = (LinearLayout) view
					.findViewById(R.id.detailsContainer);
			holder.headerRow = (LinearLayout) view
					.findViewById(R.id.headerRow);
			holder.description = (TextView) view
					.findViewById(R.id.txtDescriptionBody);
			holder.moreButton = (Button) view.findViewById(R.id.moreButton);
			view.setTag(holder);
		} else {
			holder = (AppListViewHolder) view.getTag();
		}

		// Listeners are made anew on every bind because a recycled row may now show a different
		// position, and an old listener would act on the wrong item.
		holder.installLabel.setOnClickListener(new OnClickRunInstallApp(context, item));
		holder.headerRow.setOnClickListener(new ExpandClickListener(this, holder, position));

		final String imageSrc = item.getIconUrl();
		Picasso.with(context).load(imageSrc).placeholder(R.drawable.loading)
				.error(R.drawable.loading).into(holder.icon);
		final String appName = item.getAppName();
		holder.title.setText(appName);
		final String description = item
				.getTxtDescritionBody();
		holder.description.setText(description);
		holder.moreButton.setOnClickListener(new DescriptionClickListener(this, position));
		// The label text comes from one of two string resources, chosen by whether the item
		// reports its package as present.
		if (item.isPackageExisted()) {
			// if installed
			holder.installLabel.setText(R.string.openApp);
		} else {
			holder.installLabel.setText(R.string.installApp);
		}
		holder.installLabel.setTag(position);
		// Expansion is read from the item rather than the view, so a recycled row shows the right
		// state for its new position.
		if (item.isExpand()) {
			holder.detailsContainer.setVisibility(View.VISIBLE);
			holder.headerRow
					.setBackgroundResource(R.color.row_expanded_background);
		} else {
			holder.detailsContainer.setVisibility(View.GONE);
			holder.headerRow
					.setBackgroundResource(R.color.row_background);
		}
		return view;
	}

	/**
	 * Example: with expandedPosition 2, a tap on 5 collapses item 2, expands item 5 and records 5.
	 * A second tap on 5 finds the details visible, so item 5 stays collapsed. A third tap finds
	 * them GONE and expands it again. The holder is consulted only when the same row is tapped
	 * twice.
	 */
	final void expandItem(AppListViewHolder holder, int position) {
		if (expandedPosition != -1) {
			items.get(expandedPosition).setExpand(false);
			if (expandedPosition == position) {
				if (holder.detailsContainer.getVisibility() == View.GONE) {
					items.get(expandedPosition).setExpand(true);
				}
			}
		}
		if (expandedPosition != position) {
			items.get(position).setExpand(true);
		}

		expandedPosition = position;
		// Makes the list call getView again for visible rows so the changed flags show.
		notifyDataSetChanged();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
