/*
 * Grid cell for a Book. The constructor inflates item_book_grid and binds the cover and title
 * views. bindBook fills them from a book and makes a tap open that book's info screen.
 */
package com.belvira.modules.adapters.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.Book;
import com.belvira.reader.BookInfoActivity;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

public class GridBookVH extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;

    public GridBookVH(Context context, ViewGroup parent){
        super(ViewUtils.inflateView(context, R.layout.item_book_grid, parent, false));
        ButterKnife.bind(this, itemView);
        // Kept for bindBook, which needs it both to load the image and to start the activity.
        this.context=context;
    }

    public void bindBook(Book book) {
        // R.drawable.shelf_header_pic is passed as the placeholder for the cover image.
        ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(book.title);

        // Set again on every bind, so a recycled cell opens the book it shows now, not the one it
        // showed before.
        itemView.setOnClickListener(v -> context.startActivity(BookInfoActivity.createIntent(context, book)));
    }

}
