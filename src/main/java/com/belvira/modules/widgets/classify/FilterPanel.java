/*
 * Hosts five FilterItemView rows and turns their checked indices into one callback. bindCategories
 * fills the category row with a leading "全部" entry followed by the category titles. It keeps the
 * category list so that confirm can map a checked index back to an id. Confirm reports to the
 * listener, if one is set, and then toggles the panel, while cancel only toggles it.
 */
package com.belvira.modules.widgets.classify;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.modules.model.Category;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterPanel extends LinearLayout {
    @BindView(R.id.filter_classify)
    FilterItemView mClassifyFilter;
    @BindView(R.id.filter_state)
    FilterItemView mStateFilter;
    @BindView(R.id.filter_vip)
    FilterItemView mVipFilter;
    @BindView(R.id.filter_word_count)
    FilterItemView mWordCountFilter;
    @BindView(R.id.filter_rank)
    FilterItemView mRankFilter;

    /**
     * Mirrors the GONE visibility set in the constructor. Toggle flips it and fades the panel in
     * or out to match.
     */
    private boolean visible = false;
    /**
     * Sent as the category when the leading entry at index 0 is checked.
     */
    private String categoryId;
    private List<Category> categories;
    private OnFilterChangedListener listener;

    public FilterPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
        ViewUtils.inflateView(context, R.layout.layout_filter_panel, this, true);
        ButterKnife.bind(this);
    }

    public void bindCategories(String categoryId, List<Category> categories) {
        this.categoryId = categoryId;
        this.categories = categories;

        List<String> categoryTitles = new ArrayList<>();
        categoryTitles.add("全部");
        CollectionUtils.forEachIndexed(categories, (category, i, list) -> categoryTitles.add(category.title));
        mClassifyFilter.setData(categoryTitles);
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        toggle();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        if (CollectionUtils.isNotNull(listener)) {
            int index = mClassifyFilter.getCheckedIndex();
            String category = categoryId;
            // Index 0 is the prepended entry, so index i maps to categories[i-1]. For example,
            // index 3 gives the id of categories.get(2).
            if (0 != index) {
                category = categories.get(index - 1).id;
            }
            listener.onFilterChanged(
                    category,
                    mStateFilter.getCheckedIndex(),
                    mVipFilter.getCheckedIndex(),
                    mWordCountFilter.getCheckedIndex(),
                    mRankFilter.getCheckedIndex() + 1);
        }
        // Runs even when no listener is set, so confirming always flips the panel's visibility.
        toggle();
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (visible) {
            visible = false;
            ViewUtils.hideViewWithFade(this, true);
        } else {
            visible = true;
            ViewUtils.showViewWithFade(this, true);
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(String categoryId, int state, int payMode, int wordCount, int sortType);
    }
}
