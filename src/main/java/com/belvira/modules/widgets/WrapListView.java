/*
 * Shows recommendation rows as a vertical list that does not take part in nested scrolling with
 * its parent. setRecommends swaps in a new adapter holding the given list, and LvRecommendVH
 * creates and binds each row. The adapter keeps the caller's list reference, so a later change to
 * that list shows only after a new setRecommends call or a redraw.
 */
package com.belvira.modules.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.adapters.vh.LvRecommendVH;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.util.CollectionUtils;

import java.util.List;

public class WrapListView extends RecyclerView {
    /**
     * Kept from construction because the adapter needs it to create its view holders.
     */
    private Context context;

    public WrapListView(Context context) {
        this(context, null);
    }

    public WrapListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With nested scrolling off, the list does not pass scroll gestures to an enclosing
        // scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(context));
        this.context = context;
    }

    public void setRecommends(List<RecommendItem> recommends) {
        // Each call builds a new adapter instead of updating the old one, so the whole list
        // rebinds.
        setAdapter(new RecommendAdapter(context, recommends));
    }

    static class RecommendAdapter extends Adapter<LvRecommendVH> {
        private Context context;
        private List<RecommendItem> recommends;

        RecommendAdapter(Context context, List<RecommendItem> recommends) {
            this.context = context;
            this.recommends = recommends;
        }

        @Override
        public void onBindViewHolder(@NonNull LvRecommendVH holder,int position) {
            holder.bindRecommend(recommends.get(position));
        }

        @Override
        public int getItemCount() {
            // A list that CollectionUtils.isNullOrEmpty reports as null or empty counts as zero
            // rows, so size() is never called on null.
            return CollectionUtils.isNullOrEmpty(recommends) ? 0 : recommends.size();
        }

        @NonNull
        @Override
        public LvRecommendVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is ignored because every row uses the same holder.
            return new LvRecommendVH(context, parent);
        }
    }

}
