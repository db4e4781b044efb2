/*
 * Builds the store's top bar. The constructor inflates the layout into this view, binds the
 * indicator, makes the whole bar clickable and sets up a two-tab navigator. setViewPager then
 * links the indicator to a ViewPager2. The tab click listeners read that pager, so it must be set
 * before a tab is tapped. A search view opens the search screen, and seven quick taps on the bar
 * open a developer info screen.
 */
package com.belvira.modules.widgets.store;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.library.indicator.MagicIndicator;
import com.library.indicator.buildins.commonnavigator.CommonNavigator;
import com.library.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.library.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.library.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.library.indicator.ViewPagerHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.reader.DevelopInfoActivity;
import com.belvira.reader.R;
import com.belvira.reader.SearchActivity;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ViewUtils;

/*
此类自定义ConstraintLayout的(男生、女生)标题头。
*/
public class TitleBarForStore extends ConstraintLayout implements View.OnClickListener {
    /**
     * Counts the taps in the current quick series; each tap within 200 ms of the previous one adds
     * one.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;
    private Context context;
    private ViewPager2 viewPager;

    public TitleBarForStore(Context context) {
        super(context);
        this.context = context;
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // bar, which ButterKnife.bind(this) then searches.
        ViewUtils.inflateView(context, R.layout.title_bar_for_store, this, true);
        ButterKnife.bind(this);
        setOnClickListener(this);
        setupNavigator();
    }

    /**
     * @desc 设置标题导航栏的点击事件和样式
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new com.library.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at two tabs, matching the two titles chosen by index below.
                return 2;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(index == 0 ? "男生" : "女生");
                clipPagerTitleView.setClipColor(Color.WHITE);
                // The base text is white with alpha 0x4c (76 of 255, about 30 percent), while the
                // clip color is solid white.
                clipPagerTitleView.setTextColor(0x4cffffff);
                clipPagerTitleView.setTextSize(QMUIDisplayHelper.sp2px(context, 14));
                int padding = QMUIDisplayHelper.dp2px(context, 10);
                clipPagerTitleView.setPadding(padding, 0, padding, 0);
                // viewPager is read at click time, not when the title is created, so setViewPager
                // must have run before any tab is tapped.
                clipPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return clipPagerTitleView;
            }

            @Override
            public com.library.indicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(QMUIDisplayHelper.dp2px(context, 8));
                indicator.setLineHeight(QMUIDisplayHelper.dp2px(context, 2));
                indicator.setRoundRadius(QMUIDisplayHelper.dp2px(context,1));
                indicator.setColors(Color.WHITE);
                indicator.setYOffset(QMUIDisplayHelper.dp2px(context, 10));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * @desc 点击屏幕7次进入调试按钮
     */
    @Override
    public void onClick(View v) {
        long current = DateTimes.nowMillis();
        // A gap over 200 ms starts a new series at 1, and a gap of 200 ms or less extends it. For
        // example, taps at 0, 150, 300, 450, 600, 750 and 900 ms are each 150 ms apart and reach 7
        // on the last. The first tap always starts at 1, because lastClickTime begins at 0.
        if (current - lastClickTime > 200) {
            clickCount = 1;
        } else {
            clickCount += 1;
        }
        lastClickTime = current;
        if (clickCount >= 7) {
            // Enter debug mode.
            DevelopInfoActivity.start(getContext());
            // Both are reset, so the next tap sees a large gap and starts a new series instead of
            // reopening the screen on an eighth tap.
            clickCount = 0;
            lastClickTime = 0;
        }
    }

    @OnClick(R.id.search)
    public void search() {
        context.startActivity(SearchActivity.newIntent(context));
    }

    public void setViewPager(@NonNull ViewPager2 viewPager) {
        this.viewPager = viewPager;
        // Stored before binding, so the tab listeners created in setupNavigator can switch pages.
        ViewPagerHelper.bind(mMagicIndicator, this.viewPager);
    }
}
