/*
 * Keeps a TabHost and a ViewPager in step. The constructor makes this object the pager's adapter
 * and the listener for tab changes, page changes and touches. addTab gives each tab spec
 * placeholder content and a custom indicator, and records the fragment class and arguments in a
 * TabInfo, so tabs and pages share the same index. Selecting a tab moves the pager and swiping the
 * pager selects the tab. Page fragments are built from their class name and kept in a SparseArray
 * by position.
 */
package ais.mobilelife.appstore1.adapter;

import ais.mobilelife.appstore1.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, View.OnTouchListener, TabHost.OnTabChangeListener {

  String logTag = getClass().getSimpleName();
  private final Context activity;
  private final TabHost tabHost;
  private final ViewPager viewPager;
  private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
  /**
   * Fragments getItem has already built, or the pager has restored, by position; getItem reuses
   * an entry instead of making a new one.
   */
  private SparseArray<Fragment> fragments;

  public ViewPagerAdapter(final FragmentActivity activity, final TabHost tabHost, final ViewPager viewPager) {
    super(activity.getSupportFragmentManager());
    this.activity = activity;
    this.tabHost = tabHost;
    this.viewPager = viewPager;
    this.tabHost.setOnTabChangedListener(this);
    this.viewPager.setAdapter(this);
    this.viewPager.setOnPageChangeListener(this);
    this.viewPager.setOnTouchListener(this);

    fragments = new SparseArray<Fragment>();
  }

  /**
   * Add tab.
   * 
   * @param tabSpec
   *            tab spec
   * @param clss
   *            the fragment class use for content
   * @param title
   *            the title shown on the tab indicator
   */
  public void addTab(final TabHost.TabSpec tabSpec, final Class<?> clss, final String title) {
    addTab(tabSpec, clss, title, null);
  }

  /**
   * Add tab.
   *
   * @param args
   *            the argument send to fragment, might be null
   */
  public void addTab(final TabHost.TabSpec tabSpec, final Class<?> clss, final String title, final Bundle args) {
    // The tab's own content is only a placeholder; what the user sees for the tab is the pager
    // page at the same index.
    tabSpec.setContent(new DummyTabContentFactory(activity));
    final String tag = tabSpec.getTag();

    final TabInfo info = new TabInfo(tag, clss, args);
    final LayoutInflater inflater = LayoutInflater.from(activity);
    final View tabIndicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
    final TextView text = (TextView) tabIndicator.findViewById(R.id.title);
    text.setText(title);
    tabSpec.setIndicator(tabIndicator);

    // The TabInfo is added before tabHost.addTab because adding the first tab can fire
    // onTabChanged, which moves the pager to that index, and getCount must already include it.
    tabs.add(info);
    tabHost.addTab(tabSpec);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public Fragment getItem(final int position) {
    Fragment toReturn = fragments.get(position);
    if (toReturn == null) {
      final TabInfo info = tabs.get(position);
      // Builds the fragment from its class name and hands it the TabInfo arguments, which may be
      // null.
      toReturn = Fragment.instantiate(activity, info.contentClass.getName(), info.arguments);
      fragments.put(position, toReturn);
    }
    return toReturn;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    // A fragment restored with the activity's state reaches the pager here without getItem.
    final Fragment fragment = (Fragment) super.instantiateItem(container, position);
    fragments.put(position, fragment);
    return fragment;
  }

  @Override
  public void onTabChanged(final String tabId) {
    // Exceptions from moving the pager are printed and ignored, so a failed switch leaves the tab
    // changed and the page unchanged.
    try {
      final int position = tabHost.getCurrentTab();
      viewPager.setCurrentItem(position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
  }

  /**
   * The round trip settles because TabHost returns early when asked for the tab it already shows.
   */
  @Override
  public void onPageSelected(final int position) {
    // Set the current tab, which will call onTabChanged, which will the select the view pager again.
    tabHost.setCurrentTab(position);
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // Returning false leaves every touch to the pager's own handling.
    return false;
  }

  /**
   *
   * @param position
   * @return the fragment already added for this position, otherwise the one from getItem
   */
  public Fragment findFragment(final int position) {
    // For example, pager id 7 and position 1 give the tag android:switcher:7:1. A state pager
    // adapter tags none, so getItem gives the fragment the pager holds.
    final String name = "android:switcher:" + viewPager.getId() + ":" + position;
    Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(name);
    if (fragment == null) {
      fragment = getItem(position);
    }
    return fragment;
  }
}
