package ais.mobilelife.appstore1.adapter;

import android.widget.ImageView;

/**
 * Caches the preview image and selection mark of one style cell.
 */
class FloatingPointViewHolder {
    public ImageView preview;
    public ImageView selectionMark;
}
