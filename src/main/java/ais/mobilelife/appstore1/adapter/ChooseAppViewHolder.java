package ais.mobilelife.appstore1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and label views of one ChooseAppAdapter row.
 */
class ChooseAppViewHolder {
	public ImageView icon;
    public TextView label;
}
