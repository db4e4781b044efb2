/*
 * Grid cell for a RecommendItem, using the same item_book_grid layout as the book grid cell.
 * bindRecommend is bindRecommendTitle with the title shown. Both load the cover, set the title
 * text and make a tap call the item's own open method.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;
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

public class GridRecommendVH extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;

    public GridRecommendVH(Context context, ViewGroup parent){
        super(ViewUtils.inflateView(context, R.layout.item_book_grid, parent, false));
        ButterKnife.bind(this, itemView);
        this.context=context;
    }

    public void bindRecommend(@NonNull RecommendItem recommendItem) {
        bindRecommendTitle(recommendItem, false);
    }

    /**
     * When hideTitle is true, the title is set to GONE, which also frees its space; the cover
     * still shows.
     */
    public void bindRecommendTitle(@NonNull RecommendItem recommendItem, boolean hideTitle) {
        ImageLoader.loadImageWithPlaceholder(context, recommendItem.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(recommendItem.title);
        // Visibility is set in both branches because a recycled cell may still be GONE from an
        // earlier item bound with hideTitle true.
        mTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);

        // Set again on each bind, so the tap acts on the item currently shown.
        itemView.setOnClickListener(v -> recommendItem.open(context));
    }

}
