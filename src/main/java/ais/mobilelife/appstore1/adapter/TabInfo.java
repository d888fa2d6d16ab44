/*
 * Records one tab's tag, the fragment class shown for it and its optional arguments;
 * ViewPagerAdapter.getItem reads contentClass and arguments to build the page.
 */
package ais.mobilelife.appstore1.adapter;

import android.os.Bundle;

final class TabInfo {

  private final String tag;
  final Class<?> contentClass;
  final Bundle arguments;

  TabInfo(final String tag, final Class<?> contentClass, final Bundle arguments) {
    this.tag = tag;
    this.contentClass = contentClass;
    this.arguments = arguments;
  }
}
