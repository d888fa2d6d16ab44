/*
 * Gives each tab of ViewPagerAdapter an empty, zero-sized view as its content; the pager page at
 * the tab's index is what the user sees.
 */
package ais.mobilelife.appstore1.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {

  private final Context context;

  DummyTabContentFactory(final Context context) {
    this.context = context;
  }

  @Override
  public View createTabContent(final String tag) {
    final View view = new View(context);
    view.setMinimumWidth(0);
    view.setMinimumHeight(0);
    return view;
  }
}
