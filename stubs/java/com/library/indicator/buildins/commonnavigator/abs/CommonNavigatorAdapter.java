// Stand-in for MagicIndicator (not served; the app's renamed copy under com.library.indicator): supplies the
// titles and the indicator of a CommonNavigator.
package com.library.indicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
