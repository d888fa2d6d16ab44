/*
 * Lets TabHost run its own code: Robolectric's default shadow keeps tab specs in a list and never
 * puts their indicators in the TabWidget, so no tab would show or take a tap.
 */
package ais.mobilelife.appstore1;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
