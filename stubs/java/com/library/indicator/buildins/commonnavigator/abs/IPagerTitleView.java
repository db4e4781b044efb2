// Stand-in for MagicIndicator (not served; the app's renamed copy under com.library.indicator): one title of a
// CommonNavigator, told how much of it is selected.
package com.library.indicator.buildins.commonnavigator.abs;

/**
 * Unlike MagicIndicator's, onLeave and onEnter here take no leftToRight flag, so a title cannot
 * tell which way the pager moves.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves from this title to the next one; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The pager moves to this title from the one before it; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
