// Stand-in for SmartRefreshLayout 1.x (not served): unit conversion used by headers.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {

    /** Converts dp to whole pixels with the screen density, rounding to the nearest pixel. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
