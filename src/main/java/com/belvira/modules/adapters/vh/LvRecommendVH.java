/*
 * List row for a RecommendItem, sharing item_book_lv with the book row. bindRecommend fills the
 * cover, title and description from the item. It fills the author only when linkType is 0, reading
 * it from the item's book. Taps go to the item's open method with the stored Context.
 */
package com.belvira.modules.adapters.vh;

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

public class LvRecommendVH extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.author)
    TextView mAuthor;

    public LvRecommendVH(Context context, ViewGroup parent){
        super(ViewUtils.inflateView(context, R.layout.item_book_lv, parent, false));
        ButterKnife.bind(this, itemView);
        this.context=context;
    }

    public void bindRecommend(RecommendItem recommendItem) {

        ImageLoader.loadImageWithPlaceholder(context, recommendItem.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(recommendItem.title);
        mDesc.setText(recommendItem.description);
        // only book links carry an author
        if (recommendItem.linkType == 0) {
            // This branch reads recommendItem.book, so it depends on book being set whenever
            // linkType is 0.
            mAuthor.setText(recommendItem.book.author);
        } else {
            // The author is cleared rather than left alone, so a recycled row does not keep a
            // previous item's author.
            mAuthor.setText("");
        }

        // Replaced on every bind, so the tap opens the item now in this row.
        itemView.setOnClickListener(v -> recommendItem.open(context));

    }

}
