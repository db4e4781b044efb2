/*
 * Lists books in a RecyclerView and shows one BlankVH placeholder row while the list is null or
 * empty. getItemCount and getItemViewType both test that empty state, and onCreateViewHolder turns
 * view type 1 into the placeholder. onBindViewHolder binds only LvBookVH rows, so the empty list
 * is never indexed. setBooks swaps the list with a full refresh, and appendBooks grows it.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.adapters.vh.BlankVH;
import com.belvira.modules.adapters.vh.LvBookVH;
import com.belvira.modules.model.Book;
import com.belvira.reader.util.CollectionUtils;

import java.util.List;

public class LvBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Book> books;

    public LvBookAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * Null or empty input changes nothing. When nothing is held yet, the incoming list itself
     * becomes the held list through setBooks, so the placeholder row is replaced by a full
     * refresh.
     */
    public void appendBooks(List<Book> books) {
        if (CollectionUtils.isNullOrEmpty(books))
            return;
        if (CollectionUtils.isNullOrEmpty(this.books))
            setBooks(books);
        else {
            // With 10 books held and 5 appended, this reports 5 rows inserted from position 10.
            // The held list must accept addAll.
            int startPosition = this.books.size();
            int len = books.size();
            this.books.addAll(books);
            notifyItemRangeInserted(startPosition, len);
        }
    }

    public void setBooks(List<Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // a single blank placeholder row when there are no books
        return CollectionUtils.isNullOrEmpty(books) ? 1 : books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the placeholder. Otherwise the base class type, 0 by default, leads to
        // LvBookVH.
        return CollectionUtils.isNullOrEmpty(books) ? 1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LvBookVH)
            ((LvBookVH) holder).bindBook(books.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == 1 ? new BlankVH(context, parent) : new LvBookVH(context, parent);
    }
}
