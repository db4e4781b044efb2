/*
 * Lists order records in a RecyclerView and shows one blank placeholder row while the list is null
 * or empty. getItemCount and getItemViewType together make that placeholder: count 1 and type 1
 * when there is no data, otherwise one row per record with the default type 0. onCreateViewHolder
 * picks BlankVH or VH by type, and onBindViewHolder fills only VH rows. addRecords appends to the
 * stored list and tells the RecyclerView what changed.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.modules.adapters.vh.BlankVH;
import com.belvira.modules.model.OrderRecord;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderRecord> records;

    public ConsumeRecordAdapter(Context context, List<OrderRecord> records) {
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
        // The placeholder needs no data, so BlankVH rows stay as they were created.
        if (holder instanceof VH)
            ((VH) holder).bind(records.get(position));
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return (viewType == 1) ? new BlankVH(context, parent) : new VH(parent);
    }

    public void addRecords(List<OrderRecord> records) {
        // This size is read before addAll, so it is the position of the first new row. Example: 10
        // records plus 5 new ones gives notifyItemRangeInserted(10, 5).
        int start = this.records.size();
        this.records.addAll(records);
        // While the list was empty the placeholder row stood in its place, so it is redrawn whole.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // Here records is the parameter, not the field, so the count covers only the new
            // items.
            notifyItemRangeInserted(start, records.size());
        }
    }

    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.info)
        TextView mInfo;
        @BindView(R.id.sub_info)
        TextView mSubInfo;
        @BindView(R.id.date)
        TextView mDate;

        VH(ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_consume_record, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bind(OrderRecord item) {
            mInfo.setText(item.info);
            mDate.setText(DateTimes.formatTimestamp(item.date, "yyyy-MM-dd HH:mm:ss"));
            // Holders are reused, so every branch sets both text and visibility; otherwise a row
            // could keep the sub-info of a record it showed earlier. Type 1 shows the order field,
            // types 2, 4 and 5 show the book field, and any other type hides the line.
            switch (item.type) {
                case 1:
                    mSubInfo.setText("订单：" + item.order);
                    mSubInfo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 4:
                case 5:
                    mSubInfo.setText("书名：" + item.book);
                    mSubInfo.setVisibility(View.VISIBLE);
                    break;
                default:
                    mSubInfo.setText("");
                    mSubInfo.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
