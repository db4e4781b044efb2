// Stand-in for MagicIndicator (not served; the app's renamed copy under com.library.indicator): the view a
// MagicIndicator shows, told where the pager is.
package com.library.indicator.abs;

/**
 * Lacks the library's attach, detach and scroll-state calls.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
