/*
 * Feedback form. submit trims the suggestion text and stops with an info toast when it is empty.
 * Otherwise it shows a loading dialog, and 800 ms later on the main looper it shows a success
 * toast and finishes once the dialog is hidden.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.module.selectors.RadiusEditText;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.suggest)
    RadiusEditText mSuggest;
    @BindView(R.id.phone)
    EditText mPhone;

    @Override
    public void initViews() {
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("意见反馈");
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.submit)
    public void submit() {
        // A null getText() is mapped to an empty string so the empty check below also covers it.
        // Input made only of whitespace is rejected after the trim.
        String suggest = mSuggest.getText() == null ? "" : mSuggest.getText().toString().trim();
        if (TextUtils.isEmpty(suggest)) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, "请输入反馈内容");
            return;
        }
        showLoadingDialog("正在提交", null);

        new Handler(getMainLooper()).postDelayed(() -> {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_SUCCESS, "提交成功");
            // finish is passed as the hide callback, so the screen closes only after the dialog
            // has gone.
            hideLoadingDialog(dialog -> finish());
        }, 800);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }
}
