// Stand-in for MagicIndicator (not served; the app's renamed copy under com.library.indicator): ties a
// MagicIndicator to a ViewPager2 so the titles follow the pages.
package com.library.indicator;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        // Scroll-state changes are not passed on, unlike the library's helper.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
