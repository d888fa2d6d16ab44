/*
 * Forwards a click on a row's header to AisAppsListAdapter.expandItem, passing the holder and
 * position captured when the row was bound.
 */
package ais.mobilelife.appstore1.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final AisAppsListAdapter adapter;
	final AppListViewHolder holder;
	final int position;

	ExpandClickListener(AisAppsListAdapter adapter, AppListViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}


	@Override
	public void onClick(View view) {
		adapter.expandItem(holder, position);
	}
}
