/*
 * Extends the chapter catalog so that one chosen row takes the theme color, while every other row
 * takes a title color picked by ReadConfig's night-mode flag each time it is bound.
 */
package com.belvira.modules.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.reader.R;
import com.belvira.reader.common.ItemClickListener;
import com.belvira.reader.util.ResourceUtils;

import java.util.List;

/**
 * 阅读页抽屉里的章节目录：按夜间模式着色，并标出当前章节
 */
public class AdjustNightModeCatalogAdapter extends CatalogAdapter {

    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public AdjustNightModeCatalogAdapter(Context context, String bookId, List<SimpleItem> chapters, ItemClickListener<SimpleItem, VH> listener) {
        super(context, bookId, chapters, listener);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the old and the new highlighted row must change color.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == selectedPosition) {
            // Both branches set a color because a recycled holder keeps whatever color its last
            // bind gave it.
            holder.mTitle.setTextColor(ResourceUtils.getColor(context, R.color.themeColor));
        } else {
            holder.mTitle.setTextColor(ResourceUtils.getColor(context, ReadConfig.isNightMode() ? R.color.subTitleLight : R.color.title));
        }
    }
}
