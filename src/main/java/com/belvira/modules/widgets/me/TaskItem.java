package com.belvira.modules.widgets.me;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.modules.model.Quota;
import com.belvira.reader.R;
import com.belvira.reader.util.ResourceUtils;
import com.belvira.reader.util.ViewUtils;

public class TaskItem extends ConstraintLayout {

    @BindView(R.id.task_name)
    TextView mTaskName;
    @BindView(R.id.task_desc)
    TextView mTaskDesc;
    @BindView(R.id.task_reward)
    TextView mTaskReward;
    @BindView(R.id.button)
    TextView mButton;
    @BindView(R.id.divider)
    View mDivider;

    private OnClickListener toDoListener;
    private OnClickListener toGetListener;

    public TaskItem(final @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.inflateView(context, R.layout.me_task_item, this, true);
        ButterKnife.bind(this);
        // The indices passed to ta are positions in the R.styleable.TaskItem array, not the order
        // of attributes in XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TaskItem);
        String task_name = ta.getString(2);
        String task_desc = ta.getString(0);
        String task_reward = ta.getString(3);
        // The divider stays visible unless the attribute is explicitly false.
        boolean showDivider = ta.getBoolean(1, true);
        ta.recycle();
        ViewUtils.setFormattedText(mTaskName, task_name);
        ViewUtils.setFormattedText(mTaskDesc, task_desc);
        ViewUtils.setFormattedText(mTaskReward, task_reward);
        mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public @NonNull
    TextView getButton() {
        return mButton;
    }

    public @NonNull
    TextView getTaskDesc() {
        return mTaskDesc;
    }

    /**
     * 更新任务信息
     *
     * @param quota 任务信息
     */
    public void setTaskResult(@NonNull Quota quota) {
        // kind is compared as text. Any other kind keeps the description set earlier, either from
        // the attributes or from a previous call.
        if (TextUtils.equals("7", quota.kind)) {
            ViewUtils.setFormattedText(mTaskDesc, "每日3次 已完成%d/3", quota.count);
        } else if (TextUtils.equals("3", quota.kind)) {
            ViewUtils.setFormattedText(mTaskDesc, "今日已读%d分钟", quota.count);
        }
        // With limit 1 the button is enabled, shows white text on the filled background, and sends
        // clicks to toGetListener.
        if (quota.limit == 1) {
            mButton.setEnabled(true);
            mButton.setTextColor(Color.WHITE);
            ViewUtils.setFormattedText(mButton, "领取");
            mButton.setBackgroundResource(R.drawable.shape_task_center_2);
            mButton.setOnClickListener(toGetListener);
        } else if (quota.limit == 2) {
            mButton.setEnabled(false);
            mButton.setTextColor(0xFF6B6B6A);
            ViewUtils.setFormattedText(mButton, "已领取");
            mButton.setBackgroundResource(R.drawable.shape_task_center_3);
            mButton.setOnClickListener(null);
        } else {
            mButton.setEnabled(true);
            mButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.themeColor));
            mButton.setBackgroundResource(R.drawable.shape_task_center_3);
            mButton.setOnClickListener(toDoListener);
            if (TextUtils.equals("9", quota.kind)) {
                ViewUtils.setFormattedText(mButton, "%d/10", quota.count);
            } else {
                ViewUtils.setFormattedText(mButton, "去完成");
            }
        }
    }

    public void setToDoListener(OnClickListener listener) {
        this.toDoListener = listener;
    }

    public void setToGetListener(OnClickListener listener) {
        this.toGetListener = listener;
    }
}
