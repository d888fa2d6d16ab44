/*
 * On click, starts DescriptionActivity from the adapter's context. The list item at the captured
 * position goes with it as an extra.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.DescriptionActivity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class DescriptionClickListener implements View.OnClickListener {

	final AisAppsListAdapter adapter;
	final int position;

	DescriptionClickListener(AisAppsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent=new Intent(adapter.context, DescriptionActivity.class);
		// The item is read from the list at click time and passed under the key listItem; the cast
		// succeeds only if the item is Serializable.
		intent.putExtra("listItem", (Serializable)adapter.items.get(position));
		adapter.context.startActivity(intent);
	}
}
