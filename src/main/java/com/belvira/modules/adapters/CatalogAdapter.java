/*
 * Shows a chapter list in a RecyclerView: each row has the chapter title and a badge. A tap passes
 * the row's position, item and holder to the listener given to the constructor. The list is kept
 * by reference, so the row count is read from it afresh on every call.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.model.SimpleItem;
import com.belvira.reader.R;
import com.belvira.reader.common.ItemClickListener;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

/**
 * 章节目录，与调用方共用同一个章节列表
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.VH> {

    protected Context context;
    private List<SimpleItem> chapters;
    private ItemClickListener<SimpleItem, VH> listener;

    public CatalogAdapter(Context context, String bookId, List<SimpleItem> chapters, ItemClickListener<SimpleItem, VH> listener) {
        this.context = context;

        this.chapters = chapters;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(position, chapters.get(position));
    }

    /**
     * Inner rather than static, so each row reads the adapter's context and listener fields
     * directly.
     */
    public class VH extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mVip;

        VH(ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_catalog, parent, false));
            mTitle = itemView.findViewById(R.id.title);
            mVip = itemView.findViewById(R.id.vip);
        }

        void bind(int position, SimpleItem item) {
            mTitle.setText(item.title);
            // Only a vip value of exactly 1 shows the badge; 0 or any other number hides it
            // without keeping its space.
            mVip.setVisibility(item.vip == 1 ? View.VISIBLE : View.GONE);
            // The listener is checked when the tap happens, so a null listener just ignores taps.
            // The position reported is the one given at bind time.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, item, this);
                }
            });
        }
    }
}
