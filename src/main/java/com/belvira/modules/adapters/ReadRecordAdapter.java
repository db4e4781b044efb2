/*
 * Shows books from the reading history in a RecyclerView, with one blank placeholder row when the
 * list is null or empty. Count and view type follow the same rule: one row of type 1 with no data,
 * otherwise one row per book with type 0. Each book row shows the cover, title and last chapter
 * read, opens the reader on tap, and offers an add-to-shelf button while the book is not on the
 * shelf. addRecords appends to the stored list and notifies the RecyclerView.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.adapters.vh.BlankVH;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;
import com.belvira.reader.ReadActivity;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class ReadRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Book> records;

    public ReadRecordAdapter(Context context, List<Book> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(records) ? 1 : records.size();
    }

    // View type 1 shows the blank placeholder when there are no records
    @Override
    public int getItemViewType(int position) {
        return CollectionUtils.isNullOrEmpty(records) ? 1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // BlankVH rows get no data; only VH rows read from records.
        if (holder instanceof VH)
            ((VH) holder).bind(records.get(position));
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return (viewType == 1) ? new BlankVH(context, parent) : new VH(parent);
    }

    public void addRecords(List<Book> records) {
        int start = this.records.size();
        this.records.addAll(records);
        // While the list was empty the placeholder row stood in its place, so it is redrawn whole.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // records here is the parameter. Example: 8 books plus 4 new ones signals 4 rows
            // inserted at position 8.
            notifyItemRangeInserted(start, records.size());
        }
    }

    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.progress)
        TextView mProgress;
        @BindView(R.id.cover)
        QMUIRadiusImageView mCover;
        @BindView(R.id.shelf)
        RadiusTextView mShelf;

        VH(ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_read_record, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bind(Book book) {
            ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mCover);
            mTitle.setText(book.title);
            // The stored chapter is shown one higher, so a progress.chapter of 0 is shown as
            // chapter 1.
            mProgress.setText("上次阅读至：第" + (book.progress.chapter + 1) + "章");
            // Checked on each bind, so a reused row shows the button only for a book that is not
            // yet on the shelf.
            mShelf.setVisibility(!SyncActions.isOnShelf(book.id) ? View.VISIBLE : View.GONE);
            // The button hides right after the insert, so a second tap on this row cannot add the
            // book again. The shelf change is then reported through ReaderActions.
            mShelf.setOnClickListener(v -> {
                BookShelfItem.insertBookWithProgress(book);
                mShelf.setVisibility(View.GONE);
                ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "加入成功！");
                ReaderActions.notifyBookShelfChanged();
            });

            // Replaced on each bind, so a tap opens the book this row shows now.
            itemView.setOnClickListener(v -> context.startActivity(ReadActivity.newIntent(context, book)));
        }
    }

}
