// Stand-in for MagicIndicator (not served; the app's renamed copy under com.library.indicator): the mark under
// the titles of a CommonNavigator.
package com.library.indicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Where each title lies, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> positions);
}
