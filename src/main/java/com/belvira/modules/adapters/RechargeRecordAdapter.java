/*
 * Lists payment records in a RecyclerView, with a single BlankVH placeholder row while the list is
 * null or empty. The inner VH row shows the order number, amount, date and a status area. For a
 * record with status 0, it wires an ask button to the OnAskClickListener given at construction.
 * appendRecords grows the held list in place and picks between a full refresh and a range insert.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.selectors.RadiusTextView;
import com.belvira.modules.adapters.vh.BlankVH;
import com.belvira.modules.model.PaymentRecord;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PaymentRecord> records;
    private OnAskClickListener listener;

    /**
     * The listener is required because the ask button calls it without a null check.
     */
    public RechargeRecordAdapter(Context context, List<PaymentRecord> records, @NonNull OnAskClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // a single blank placeholder row when there are no records
        return CollectionUtils.isNullOrEmpty(records) ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return CollectionUtils.isNullOrEmpty(records) ? 1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH) {
            ((VH) holder).bind(records.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 arises only from the empty state, so the placeholder never reaches VH.bind.
        return viewType == 1 ? new BlankVH(context, parent) : new VH(parent);
    }

    public void appendRecords(List<PaymentRecord> records) {
        // Both the held list and the argument must be non-null, and the held list must accept
        // addAll. Inside this method, records names the argument, so with 3 held and 2 appended
        // the insert covers positions 3 and 4.
        int start = this.records.size();
        this.records.addAll(records);
        // While the list was empty the placeholder row stood in its place, so it is redrawn whole.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, records.size());
        }
    }

    /**
     * An inner class, so it can read the adapter's context and listener.
     */
    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.order)
        TextView mOrder;
        @BindView(R.id.money)
        TextView mMoney;
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.ask)
        RadiusTextView mAsk;
        @BindView(R.id.status)
        RadiusTextView mStatus;

        VH(ViewGroup parent) {
            super(ViewUtils.inflateView(context,
                    R.layout.item_recharge_record, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bind(PaymentRecord record, int position) {
            mOrder.setText("订单号：" + record.order);
            // Type 3 picks the first payment label, and every other type picks the second.
            mMoney.setText((record.type == 3 ? "微信" : "支付宝") + "充值：" + record.money + "元");
            mDate.setText(record.date);
            // Status 0 shows only the ask button, 1 shows an enabled success badge, and any other
            // value shows a disabled closed badge. Each branch sets both visibilities because
            // recycled rows keep the previous state.
            switch (record.status) {
                case 0:
                    mAsk.setVisibility(View.VISIBLE);
                    mStatus.setVisibility(View.GONE);

                    // The click reports the position and record captured at bind time.
                    mAsk.setOnClickListener(v -> listener.onAskClick(position, record));

                    break;
                case 1:
                    mAsk.setVisibility(View.GONE);
                    mStatus.setVisibility(View.VISIBLE);

                    mStatus.setEnabled(true);
                    mStatus.setText("充值成功");

                    break;
                default:
                    mAsk.setVisibility(View.GONE);
                    mStatus.setVisibility(View.VISIBLE);

                    mStatus.setEnabled(false);
                    mStatus.setText("订单关闭");

                    break;
            }
        }
    }

    public interface OnAskClickListener {
        void onAskClick(int position, PaymentRecord record);
    }
}
