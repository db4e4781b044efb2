/*
 * Shows a list of books in a RecyclerView with one GridBookVH per book. Each view holder inflates
 * its own view from the stored context and parent, and bindBook fills it with the book at that
 * position.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.adapters.vh.GridBookVH;
import com.belvira.modules.model.Book;
import com.belvira.reader.util.CollectionUtils;

import java.util.List;

public class GridBookAdapter extends RecyclerView.Adapter<GridBookVH> {
    private Context context;
    private List<Book> books;

    public GridBookAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        return CollectionUtils.isNullOrEmpty(books) ? 0 : books.size();
    }

    @NonNull
    @Override
    public GridBookVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridBookVH(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GridBookVH holder, int position) {
        holder.bindBook(books.get(position));
    }
}
