/*
 * Stand-in for the horizontal list view of the horizontal list library
 * (it.sephiroth.android.library.horizontallistview), which no registry here serves: every view
 * its ListAdapter gives is laid side by side in one horizontal LinearLayout inside the scroller,
 * the row is rebuilt when the adapter's data changes, and a tap on an item is reported with its
 * position.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView {

    private final LinearLayout itemsLayout;
    private ListAdapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    // Rebuilds the row, handing each old item view back to the adapter for reuse.
    private void populate() {
        int oldCount = itemsLayout.getChildCount();
        View[] oldViews = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            oldViews[i] = itemsLayout.getChildAt(i);
        }
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View convertView = i < oldCount ? oldViews[i] : null;
            View itemView = adapter.getView(i, convertView, itemsLayout);
            itemView.setOnClickListener(new ItemClickListener(i));
            itemsLayout.addView(itemView);
        }
    }

    private class ItemClickListener implements OnClickListener {

        private final int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            performItemClick(v, position, adapter.getItemId(position));
        }
    }
}
