/*
 * Shows a reward notice that cannot be cancelled, with the given bean count in its sub-line and
 * two exits. The close view only dismisses; the cover view dismisses and then calls
 * ReaderActions.joinQuickApp. Each show also sets the title's top margin from the screen width.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.reader.R;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.ViewUtils;

public class QuickAppRewardDialog extends Dialog {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_info)
    TextView mSubInfo;
    private Context context;
    /**
     * Read only by onCreate's format call.
     */
    private int beanCount;

    /**
     * @param beanCount 书豆数量
     */
    public QuickAppRewardDialog(@NonNull Context context, int beanCount) {
        super(context, R.style.AlphaAnimStyleDialog);
        setCancelable(false);
        this.context = context;
        this.beanCount = beanCount;
    }

    @OnClick(R.id.close)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.cover)
    public void join() {
        // joinQuickApp runs from the dismiss listener, so it fires once the dialog is dismissed;
        // this replaces any dismiss listener set earlier and stays set if the dialog is shown
        // again.
        setOnDismissListener(dialogInterface -> ReaderActions.joinQuickApp());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_app_reward);
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The %d takes beanCount, so a count of 50 puts "50" at the start of the line.
        ViewUtils.setFormattedText(mSubInfo, "%d书豆已发放到您的账户", beanCount);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, which binds mTitle, so the margin change
        // must come after it.
        super.show();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        // The margin is 0.14666666 of the screen width, truncated: a 1080-pixel-wide screen gives
        // about 158.4, so 158 pixels. The cast needs the title's parent to be a ConstraintLayout.
        layoutParams.topMargin = (int) (QMUIDisplayHelper.getScreenWidth(context) * 0.14666666f);
        mTitle.setLayoutParams(layoutParams);
    }
}
