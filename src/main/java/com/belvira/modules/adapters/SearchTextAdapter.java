/*
 * Lists search history entries in a RecyclerView, each row showing the entry text with a delete
 * icon. Row taps and delete taps both go to one optional OnSearchItemListener. It can be set at
 * any time through the chainable setListener, because the click handlers read the field only when
 * clicked.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class SearchTextAdapter extends RecyclerView.Adapter<SearchTextAdapter.VH> {

    private Context context;
    private List<SearchHistory> items;
    private OnSearchItemListener listener;

    public SearchTextAdapter(Context context, List<SearchHistory> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Returns this so construction and listener setup can be chained.
     */
    public SearchTextAdapter setListener(OnSearchItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so items must be non-null before the view asks for a count.
        return items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(items.get(position), position);
    }

    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.delete)
        ImageView mDelete;

        VH(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context,
                    R.layout.item_search_histories, parent, false));
            ButterKnife.bind(this, itemView);

        }

        void bind(SearchHistory history, int position) {
            mTitle.setText(history.text);

            // Both handlers pass the position given at bind time and skip the call while the
            // listener fails the isNotNull check.
            mDelete.setOnClickListener(v -> {
                if (CollectionUtils.isNotNull(listener))
                    listener.onDelete(position, history);
            });
            itemView.setOnClickListener(v -> {
                if (CollectionUtils.isNotNull(listener))
                    listener.onItemClick(position, history);
            });
        }
    }

    /**
     * Callbacks for the two row actions. This adapter removes nothing on its own, so any change to
     * the list and its notification is left to the implementer.
     */
    public interface OnSearchItemListener {
        void onDelete(int position, SearchHistory history);

        void onItemClick(int position, SearchHistory history);
    }
}
