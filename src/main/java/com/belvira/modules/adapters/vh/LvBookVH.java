/*
 * List row for a Book, inflated from item_book_lv, with cover, title, description and author.
 * bindBook copies those four book fields into the views and sets a tap to open BookInfoActivity
 * for that book. The Context stored by the constructor serves both the image load and the activity
 * start.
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

public class LvBookVH extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.author)
    TextView mAuthor;

    public LvBookVH(Context context, ViewGroup parent){
        super(ViewUtils.inflateView(context, R.layout.item_book_lv, parent, false));
        ButterKnife.bind(this, itemView);
        this.context=context;
    }

    public void bindBook(Book book) {

        // shelf_header_pic is given as the placeholder drawable for the cover image.
        ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(book.title);
        mDesc.setText(book.desc);
        mAuthor.setText(book.author);
        // Replaced on each bind, so a reused row never opens the book it held earlier.
        itemView.setOnClickListener(v -> context.startActivity(BookInfoActivity.createIntent(context, book)));

    }

}
