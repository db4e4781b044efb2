/*
 * Shows recommendation items in a RecyclerView with one GridRecommendVH per item. The list
 * reference passed in is kept as is, and this adapter has no update methods, so a caller that
 * changes the list must notify the adapter itself.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.adapters.vh.GridRecommendVH;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.util.CollectionUtils;

import java.util.List;

public class GridRecommendAdapter extends RecyclerView.Adapter<GridRecommendVH> {
    private Context context;
    private List<RecommendItem> recommends;

    public GridRecommendAdapter(Context context, List<RecommendItem> recommends) {
        this.context = context;
        this.recommends = recommends;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows, which keeps onBindViewHolder from indexing a null
        // list.
        return CollectionUtils.isNullOrEmpty(recommends) ? 0 : recommends.size();
    }

    @NonNull
    @Override
    public GridRecommendVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridRecommendVH(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GridRecommendVH holder, int position) {
        holder.bindRecommend(recommends.get(position));
    }
}
