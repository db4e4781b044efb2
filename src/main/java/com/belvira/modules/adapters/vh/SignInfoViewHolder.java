/*
 * Cell for one day of sign-in progress: a count badge and a weekday label. The Context constructor
 * inflates item_sign_info and passes the view to the View constructor, which binds both fields, so
 * either entry point leaves them set. bindSignInfo chooses the badge text, background and label
 * color from signCount, and the weekday name from day.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

/**
 * 签到
 */

public class SignInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.week)
    TextView mWeek;

    public SignInfoViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        this(ViewUtils.inflateView(context, R.layout.item_sign_info, parent, false));
    }

    /**
     * Accepts a row that is already inflated; it must contain TextViews with ids R.id.count and
     * R.id.week.
     */
    public SignInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindSignInfo(int day, int signCount) {
        // Zero shows no number on the icon_task_center_2 badge. Any other value, for example
        // signCount 3, prints "3" on icon_task_center_1, and negative counts take that branch too.
        if (signCount == 0) {
            ViewUtils.setFormattedText(mCount, "");
            mCount.setBackgroundResource(R.drawable.icon_task_center_2);
        } else {
            ViewUtils.setFormattedText(mCount, "%d", signCount);
            mCount.setBackgroundResource(R.drawable.icon_task_center_1);
        }
        // The label color follows the same zero test as the badge: one ARGB value for zero,
        // another for any other count.
        mWeek.setTextColor(signCount == 0 ? 0xff6b6b6a : 0xffff584c);

        // Days 1 to 6 map to Tuesday through Sunday. Day 0 and any value outside 1 to 6, such as
        // 7, fall to the default and show Monday.
        switch (day) {
            case 1:
                ViewUtils.setFormattedText(mWeek, "周二");
                break;
            case 2:
                ViewUtils.setFormattedText(mWeek, "周三");
                break;
            case 3:
                ViewUtils.setFormattedText(mWeek, "周四");
                break;
            case 4:
                ViewUtils.setFormattedText(mWeek, "周五");
                break;
            case 5:
                ViewUtils.setFormattedText(mWeek, "周六");
                break;
            case 6:
                ViewUtils.setFormattedText(mWeek, "周日");
                break;
            default:
                ViewUtils.setFormattedText(mWeek, "周一");
                break;
        }
    }

}
