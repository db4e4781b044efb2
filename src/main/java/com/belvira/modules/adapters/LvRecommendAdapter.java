/*
 * Lists recommendation items in a RecyclerView, with a single BlankVH placeholder row while the
 * list is null or empty. The empty test drives the row count and the view type, view type 1 builds
 * the placeholder, and only LvRecommendVH rows are bound, so the empty list is never read.
 * setRecommends replaces the list with a full refresh, while appendRecommends adds to it.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.adapters.vh.BlankVH;
import com.belvira.modules.adapters.vh.LvRecommendVH;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.util.CollectionUtils;

import java.util.List;

public class LvRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecommendItem> recommends;

    public LvRecommendAdapter(Context context, List<RecommendItem> recommends) {
        this.context = context;
        this.recommends = recommends;
    }

    /**
     * An empty or null batch is dropped. If the adapter holds nothing yet, the batch list becomes
     * the held list through setRecommends, because the placeholder row must give way to a full
     * redraw.
     */
    public void appendRecommends(List<RecommendItem> recommends) {
        if (CollectionUtils.isNullOrEmpty(recommends))
            return;
        if (CollectionUtils.isNullOrEmpty(this.recommends))
            setRecommends(recommends);
        else {
            // The old size is the first new position. For example, 4 held plus 3 appended reports
            // an insert of 3 rows at position 4. addAll requires a mutable held list.
            int startPosition = this.recommends.size();
            int len = recommends.size();
            this.recommends.addAll(recommends);
            notifyItemRangeInserted(startPosition, len);
        }
    }

    public void setRecommends(List<RecommendItem> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // a single blank placeholder row when there are no recommendations
        return CollectionUtils.isNullOrEmpty(recommends) ? 1 : recommends.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only in the empty state. With items present, the base type, 0 by default,
        // selects LvRecommendVH in onCreateViewHolder.
        return CollectionUtils.isNullOrEmpty(recommends) ? 1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LvRecommendVH)
            ((LvRecommendVH) holder).bindRecommend(recommends.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == 1 ? new BlankVH(context, parent) : new LvRecommendVH(context, parent);
    }
}
