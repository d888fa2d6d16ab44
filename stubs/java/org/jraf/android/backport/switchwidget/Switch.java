/*
 * Stand-in for the backported Switch widget (org.jraf android-switch-backport), which no registry
 * here serves: it hands everything on to android.widget.Switch.
 */
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
