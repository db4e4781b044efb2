/*
 * A RecyclerView grid that shows sectioned data through one delegate. The sections are laid out as
 * one flat list of adapter positions. setDelegate builds the grid manager, the item decoration and
 * the adapter, and each of them turns a flat position back into a section and an item with
 * getSectionPosition before asking the delegate. The delegate must be set before the view lays
 * out, since all of these read it. The counts come from the delegate on every call, so reloadData
 * is enough after the data changes.
 */
package com.belvira.modules.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class UICollectionView extends RecyclerView {

    /**
     * A section index and an item index within that section; both default to 0.
     */
    public static class SectionPosition {
        public SectionPosition() {
        }

        public SectionPosition(int section, int item) {
            this.section = section;
            this.item = item;
        }

        public int section;

        public int item;
    }

    /**
     * The view takes all its data, view holders, spans and spacing from the delegate, indexed by
     * section and item.
     */
    public interface SectionDelegate {
        int getItemViewType(SectionPosition position);

        int getSectionCount();

        int getItemCount(int section);

        RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

        void bindViewHolder(RecyclerView.ViewHolder holder, SectionPosition position);

        int getSpanCount();

        int getSpanSize(SectionPosition position);

        void getItemOffsets(@NonNull Rect outRect, SectionPosition position);
    }

    private SectionDelegate delegate;

    public UICollectionView(@NonNull Context context) {
        this(context, null);
    }

    public UICollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDelegate(@NonNull final SectionDelegate delegate) {
        this.delegate = delegate;
        // The span count is read once here; later changes to getSpanCount take effect only through
        // another setDelegate.
        GridLayoutManager manager = new GridLayoutManager(getContext(), delegate.getSpanCount());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return delegate.getSpanSize(getSectionPosition(position));
            }
        });
        setLayoutManager(manager);
        addItemDecoration(new DelegateItemDecoration());
        SectionedAdapter adapter = new SectionedAdapter();
        setAdapter(adapter);
    }

    public void reloadData() {
        // Does nothing until setDelegate has installed an adapter.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    /**
     * Walks the sections and adds up their sizes until the position falls inside one. Example:
     * sizes 3 and 2, position 4: section 0 does not hold it, so offset becomes 3, then 4 < 5 gives
     * section 1, item 1. A position past the end leaves both fields at 0. Each lookup costs one
     * pass over the sections.
     */
    public SectionPosition getSectionPosition(int position) {
        SectionPosition sectionPosition = new SectionPosition();
        int offset = 0;
        for (int i = 0; i < delegate.getSectionCount(); i++) {
            if (position < offset + delegate.getItemCount(i)) {
                sectionPosition.section = i;
                sectionPosition.item = position - offset;
                break;
            }
            offset += delegate.getItemCount(i);
        }
        return sectionPosition;
    }

    private class DelegateItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Turns the child's adapter position into a section position so the delegate can
            // choose spacing per section and item.
            int position = parent.getChildAdapterPosition(view);
            delegate.getItemOffsets(outRect, getSectionPosition(position));
        }

    }

    private class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // The total is recomputed on each call as the sum of every section's size, so it
            // always matches the delegate.
            int count = 0;
            for (int i = 0; i < delegate.getSectionCount(); i++) {
                count += delegate.getItemCount(i);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(getSectionPosition(position));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            delegate.bindViewHolder(holder, getSectionPosition(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return delegate.createViewHolder(parent, viewType);
        }
    }

}
