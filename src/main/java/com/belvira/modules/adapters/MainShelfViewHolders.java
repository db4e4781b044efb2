/*
 * Groups the view holders a book shelf list uses: a closing row, book rows, an image banner and a
 * text banner. Each holder creates or inflates its own item view in its constructor. The caller
 * only picks a holder and, for book and banner rows, calls its bind method with the data for that
 * position. Book rows open the reader for their book, and the closing row passes its click to
 * ReaderActions.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.widgets.shelf.ShelfBannerView;
import com.belvira.modules.widgets.shelf.ShelfTextBannerView;
import com.belvira.reader.R;
import com.belvira.reader.ReadActivity;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class MainShelfViewHolders {

    /**
     * Last item of the book shelf
     */
    public static class LastBookVH extends RecyclerView.ViewHolder {


        public LastBookVH(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_book_shelf_last, parent, false));
            // The listener is set once here because this row carries no data that changes when the
            // holder is reused.
            itemView.setOnClickListener(v -> ReaderActions.onShelfEndClick());
        }

    }

    /**
     * Item for a book in the book shelf: cover, title, badge and item click.
     */
    public static class BookItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.cover)
        ImageView mCover;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.badge)
        TextView mBadge;

        public BookItemVH(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_book_shelf, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * The click listener is replaced on each bind, so a reused holder opens the book it shows
         * now, not the one it showed before.
         */
        public void bind(Context context, BookShelfItem item) {
            ImageLoader.loadImageWithPlaceholder(context, item.book.image, R.drawable.shelf_header_pic, mCover);
            mTitle.setText(item.book.title);
            // Types 1 and 2 each show the badge with their own label. Any other type hides the
            // badge and empties its text, so a reused row never keeps an earlier badge.
            switch (item.type) {
                case 1:
                    mBadge.setVisibility(View.VISIBLE);
                    ViewUtils.setFormattedText(mBadge, "推荐");
                    break;
                case 2:
                    mBadge.setVisibility(View.VISIBLE);
                    ViewUtils.setFormattedText(mBadge, "最近在读");
                    break;
                default:
                    mBadge.setVisibility(View.GONE);
                    ViewUtils.setFormattedText(mBadge, "");
                    break;
            }
            itemView.setOnClickListener(v -> context.startActivity(ReadActivity.newIntent(context, item.book)));
        }
    }

    /**
     * Banner view holder
     */
    public static class BannerVH extends RecyclerView.ViewHolder {

        public BannerVH(Context context) {
            super(new ShelfBannerView(context));
        }

        /**
         * The cast holds because the constructor made itemView a ShelfBannerView.
         */
        public void bindBanners(List<RecommendItem> banners) {
            ((ShelfBannerView) itemView).setBannerData(banners);
        }
    }

    /**
     * Text Banners View holder
     */
    public static class TextBannerVH extends RecyclerView.ViewHolder {

        public TextBannerVH(Context context) {
            super(new ShelfTextBannerView(context));
        }

        /**
         * As in BannerVH, itemView is the ShelfTextBannerView made in the constructor, so this
         * cast holds.
         */
        public void bindBanners(List<RecommendItem> banners) {
            ((ShelfTextBannerView) itemView).setBannerData(banners);
        }
    }

}
