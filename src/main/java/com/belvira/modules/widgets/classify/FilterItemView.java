/*
 * Shows a titled grid of single-choice options, each drawn as a RadiusCheckBox in a RecyclerView.
 * Options come from a styled text array at inflation or later from setData. Both paths build
 * FilterOption entries whose checked flag matches checkedIndex. The inner adapter reads the shared
 * items list and checkedIndex directly, and a tap moves the check from the old index to the tapped
 * one before redrawing. A spacing decoration pads each cell by its column so that outer edges and
 * inner gaps come out even.
 */
package com.belvira.modules.widgets.classify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.selectors.RadiusCheckBox;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterItemView extends LinearLayout {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Kept for the adapter, which creates its view holders with it.
     */
    private Context context;
    private List<FilterOption> items = new ArrayList<>();
    /**
     * Starts at 0, so the first option is checked until a tap moves it. It is read by
     * getCheckedIndex and is not reset by setData.
     */
    private int checkedIndex = 0;

    public FilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        ViewUtils.inflateView(context, R.layout.layout_filter_item_view, this, true);
        // Binding must follow inflation, since the views it looks up come from the inflated
        // layout.
        ButterKnife.bind(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FilterItemView);
        // Index 1 of the styleable is read as the title and index 0 as the option texts, and the
        // array is recycled right after.
        String title = ta.getString(1);
        CharSequence[] itemArray = ta.getTextArray(0);
        ta.recycle();

        mTitle.setText(title);
        // Added before the early return so the decoration is in place even when options only
        // arrive through setData.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(context, 4, 15));
        // Without a text array no adapter is set here, and the grid stays empty until setData
        // supplies one.
        if (null == itemArray) {
            return;
        }

        for (int i = 0, len = itemArray.length; i < len; i++) {
            FilterOption item = new FilterOption();
            item.text = itemArray[i].toString();
            item.checked = i == checkedIndex;
            items.add(item);
        }
        mRecyclerView.setAdapter(new FilterAdapter());
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Null or empty data leaves the options and the adapter as they were. New options replace the
     * old ones and are marked checked by position against the current checkedIndex.
     */
    public void setData(List<String> data) {
        if (CollectionUtils.isNullOrEmpty(data)) {
            return;
        }
        items.clear();
        CollectionUtils.forEachIndexed(data, (s, i, list) -> {
            FilterOption item = new FilterOption();
            item.text = s;
            item.checked = i == checkedIndex;
            items.add(item);
        });
        mRecyclerView.setAdapter(new FilterAdapter());
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Tapping the option that is already checked does nothing. Otherwise the old entry is
            // unchecked, checkedIndex moves, the new entry is checked, and all rows are rebound so
            // both check boxes update.
            holder.itemView.setOnClickListener(v -> {
                if (position == checkedIndex) {
                    return;
                }

                items.get(checkedIndex).checked = false;
                checkedIndex = position;
                items.get(checkedIndex).checked = true;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterViewHolder(context, parent);
        }
    }

    private static class FilterOption {
        private String text;
        private boolean checked;
    }

    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        private RadiusCheckBox checkBox;

        FilterViewHolder(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_filter_item_view, parent, false));
            // The root of the item layout is cast directly, so it must be a RadiusCheckBox.
            checkBox = (RadiusCheckBox) itemView;
        }

        void bind(FilterOption option) {
            checkBox.setChecked(option.checked);
            checkBox.setText(option.text);
        }
    }

    private static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        GridSpacingItemDecoration(Context context, int spanCount, int spacing) {
            this.spanCount = spanCount;
            // The spacing arrives in dp and is stored in pixels.
            this.spacing = QMUIDisplayHelper.dp2px(context, spacing);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            int column = position % spanCount; // item column

            // Each cell splits a share of spacing*(spanCount+1)/spanCount pixels between its left
            // and right sides. With spacing 40 and spanCount 4 that share is 50: column 0 gets
            // left 40 and right 10, column 1 gets left 30 and right 20, and column 3 gets left 10
            // and right 40. So neighbouring gaps (10+30) and both outer edges all come to 40.
            outRect.left = spacing * (column + 1) - column * ((spacing * (spanCount + 1)) / spanCount);
            outRect.right = ((spacing * (spanCount + 1)) / spanCount) * (column + 1) - spacing * (column + 1);
            // Every cell, including those in the first row, gets top spacing, which also separates
            // the grid from the title.
            outRect.top = spacing;
        }
    }


}
