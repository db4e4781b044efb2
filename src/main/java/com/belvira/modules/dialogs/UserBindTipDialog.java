/*
 * Non-cancelable tip dialog that offers a rebind action and a login action, and reports the chosen
 * one to the listener. onCreate lays out the window at full width and colors part of the second
 * text line with the theme color. Both action buttons set a dismiss listener and then dismiss, so
 * the callback runs only after the dialog has closed. The close button dismisses without any
 * callback.
 */
package com.belvira.modules.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.belvira.reader.R;

import com.belvira.reader.util.ResourceUtils;

public class UserBindTipDialog extends Dialog {

    private Context context;

    private BindTipListener listener;

    @BindView(R.id.text2)
    TextView mTextView2;

    public UserBindTipDialog(@NonNull Context context, @NonNull BindTipListener listener) {
        super(context, com.belvira.reader.R.style.AlphaAnimStyleDialog);
        // Back presses and outside touches cannot close it, so one of the three buttons must be
        // used.
        setCancelable(false);
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvira.reader.R.layout.dialog_user_bind_tip);
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        int color = ResourceUtils.getColor(context, com.belvira.reader.R.color.themeColor);
        SpannableString spannableString = new SpannableString("或退出当前账户，使用已注册手机号登录，当前账户若为游客账户，退出后，将无法找回阅读记录、账户余额等信息");
        // Highlight everything after the first sentence in the theme color.
        spannableString.setSpan(new ForegroundColorSpan(color), 19, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView2.setText(spannableString);
    }

    @OnClick(com.belvira.reader.R.id.close)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(com.belvira.reader.R.id.rebind)
    public void rebind() {
        // Replaces any dismiss listener set earlier; the callback fires from onDismiss, so the
        // listener runs once the dialog has closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onRebindRequested();
                }
            }
        });
        dismiss();
    }

    @OnClick(com.belvira.reader.R.id.to_login)
    public void toLogin() {
        // Same pattern as rebind, so whichever button was pressed last decides which listener
        // method runs.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onLoginRequested();
                }
            }
        });
        dismiss();
    }

    public interface BindTipListener {
        void onRebindRequested();

        void onLoginRequested();
    }
}
