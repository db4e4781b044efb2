/*
 * Shows one recommended item in a list row: the constructor inflates the row layout and binds its
 * views, then bind fills the cover, title and description from a RecommendItem and makes the whole
 * row open that item when tapped. The author line is filled only for items whose linkType is 0,
 * which read the author and finish flag from the item's book.
 */
package com.belvira.modules.widgets.store;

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

public class StoreListRecommendViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.author)
    TextView mAuthor;
    /**
     * Set once in the constructor and used by bind, both to load the cover and to open the item on
     * tap.
     */
    private Context context;

    public StoreListRecommendViewHolder(Context context, ViewGroup parent) {
        super(ViewUtils.inflateView(
                context, R.layout.store_list_recommend_view_holder, parent, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(RecommendItem t) {
        ImageLoader.loadImageWithPlaceholder(context, t.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(t.title);
        mDesc.setText(t.description);
        // Only linkType 0 reads t.book. The else branch clears the text so a recycled row keeps no
        // author line from the item it showed before.
        if (t.linkType == 0) {
            // A finish of 0 picks the first status label and any other value picks the second. For
            // example, author "A" with finish 1 gives "A/著·" followed by the second label.
            String status = t.book.finish == 0 ? "连载中" : "已完结";
            ViewUtils.setFormattedText(
                    mAuthor, "%s/著·%s", t.book.author, status);
        } else {
            mAuthor.setText("");
        }
        itemView.setOnClickListener(v -> t.open(context));
    }
}
