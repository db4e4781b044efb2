/*
 * Lists recharge options as checkable rows in a RecyclerView, with one option marked as selected.
 * All rows share selectedPosition: each bind checks the box only where its position matches it,
 * and setSelectedPosition redraws every row so the old choice unchecks. Row taps do not change the
 * selection themselves. They go to the listener set through setOnItemClickListener, which can call
 * setSelectedPosition.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.selectors.RadiusCheckBox;
import com.belvira.modules.model.Wallet;
import com.belvira.reader.R;
import com.belvira.reader.common.ItemClickListener;
import com.belvira.reader.util.ViewUtils;

import java.text.NumberFormat;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.VH> {

    private Context context;
    private List<Wallet> options;
    private ItemClickListener<Wallet, VH> itemClickListener;
    /**
     * Starts at 0, so the first option is checked until another one is chosen.
     */
    private int selectedPosition = 0;

    public RechargeAdapter(Context context, List<Wallet> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnItemClickListener(ItemClickListener<Wallet, VH> listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @androidx.annotation.NonNull
    @Override
    public VH onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new VH(context, parent);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull VH holder, int position) {
        holder.bind(options.get(position), position);
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        RadiusCheckBox mCheckbox;
        @BindView(R.id.rmb)
        TextView mRMB;
        @BindView(R.id.desc)
        TextView mDesc;
        @BindView(R.id.badge)
        TextView mCorner;

        VH(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_recharge_option, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bind(Wallet it, int position) {
            // money is divided by 100 in integer math: 600 shows as ¥6, and 650 also shows as ¥6.
            ViewUtils.setFormattedText(mRMB, "¥%d", it.money / 100);
            if (it.voucher == 0) {
                // The description shows the raw money value, not divided.
                ViewUtils.setFormattedText(mDesc, "%d书币", it.money);
                // Hidden here because a reused row may still show the label of an option that had
                // a voucher.
                mCorner.setVisibility(View.GONE);
            } else {
                ViewUtils.setFormattedText(mDesc, "%d书币赠%d书豆", it.money, it.voucher);
                NumberFormat format = NumberFormat.getInstance();
                // The float division keeps the fraction. A voucher of 150 formats as 1.5 and 1000
                // as 10, in the default locale's number format.
                String number = format.format(it.voucher / (float) 100);
                ViewUtils.setFormattedText(mCorner, "送%s元", number);
                mCorner.setVisibility(View.VISIBLE);
            }
            mCheckbox.setChecked(selectedPosition == position);
            // position is fixed when the row is bound; the listener gets that position, the option
            // and this holder. With no listener set, taps do nothing.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position, it, this);
            });
        }
    }
}
