/*
 * One chooser row: an icon and a label. A new ChooseAppAdapterItem has neither, which
 * ChooseAppAdapter shows as the "remove" row.
 */
package ais.mobilelife.appstore1.models;

import android.graphics.drawable.Drawable;

public class ChooseAppAdapterItem {

    private Drawable icon;
    private String label;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
