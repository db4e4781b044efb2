/*
 * Holds one book in the chapter-end recommendation grid. The constructor inflates item_book_grid
 * and sets the cover's borders and selected mask once. bind then restyles the cover and title from
 * ReadConfig and opens the item on tap.
 */
package com.belvira.modules.widgets.read;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

public class ChapterEndGridRecommendViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;

    private Context context;

    public ChapterEndGridRecommendViewHolder(Context context, ViewGroup group) {
        super(ViewUtils.inflateView(context, R.layout.item_book_grid, group, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
        mCover.setBorderWidth(0);
        mCover.setSelectedBorderWidth(0);
        mCover.setSelectedMaskColor(0x99292922);
    }

    public void bind(RecommendItem item) {
        // The selected state turns on the mask colour set in the constructor, so that mask shows
        // only in night mode.
        mCover.setSelected(ReadConfig.isNightMode());
        ImageLoader.loadImageWithPlaceholder(context, item.image, R.drawable.shelf_header_pic, mCover);
        ViewUtils.setFormattedText(mTitle, item.title);
        mTitle.setTextColor(ReadConfig.getPageStyle().getTextColor());
        // The lambda captures this item and rebinding replaces it, so a recycled holder opens the
        // book it now shows.
        itemView.setOnClickListener(v -> item.open(context));
    }
}
