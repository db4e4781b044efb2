/*
 * Shows a non-cancelable confirm dialog with a title and two buttons, and reports the user's
 * choice once through ConfirmResultListener. The cancel button calls hide and the confirm button
 * calls confirm. Each installs a dismiss listener carrying the result and then dismisses, so the
 * callback runs after the dialog has closed. Empty button texts fall back to default labels in
 * onCreate.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

public class CommonConfirmDialog extends Dialog {
    
    public interface ConfirmResultListener {
        
        /**
         * 结果回调
         *
         * @param result {@code true}确认，{@code false}取消
         */
        void onResult(boolean result);
    }
    
    /**
     * Kept for the pixel conversions in applyTitlePadding, which runs after construction.
     */
    private Context context;
    
    private String title;
    private String cancelText;
    private String confirmText;
    
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.cancel) TextView mCancelView;
    @BindView(R.id.confirm) TextView mConfirmView;
    
    private ConfirmResultListener callback;
    
    public CommonConfirmDialog(@NonNull Context context, @NonNull String title, @NonNull ConfirmResultListener callback) {
        // Passes empty strings so onCreate falls back to the default cancel and confirm labels.
        this(context, title, "", "", callback);
    }
    
    public CommonConfirmDialog(@NonNull Context context, @NonNull String title, @NonNull String cancelText, @NonNull String confirmText,
                               @NonNull ConfirmResultListener callback) {
        super(context, R.style.AlphaAnimStyleDialog);
        // Back presses do not close the dialog, so the buttons are its only way out and each one
        // reports a result.
        setCancelable(false);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = callback;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        ButterKnife.bind(this, this);
        
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        
        applyTitlePadding();
        ViewUtils.setFormattedText(mTitleView, title);
        // An empty or null text falls back to "取消" (cancel) for this button and "确认" (confirm) for
        // the other.
        ViewUtils.setFormattedText(mCancelView, TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        ViewUtils.setFormattedText(mConfirmView, TextUtils.isEmpty(confirmText) ? "确认" : confirmText);
    }
    
    private void applyTitlePadding() {
        // Right padding is 24% of the screen width; for example, 1080 px gives 1080 × 0.8 × 0.3 =
        // 259.2, truncated to 259 px. Top and left padding are fixed at 32 dp and 30 dp.
        int screenWidth = QMUIDisplayHelper.getScreenWidth(context);
        
        int paddingTop = QMUIDisplayHelper.dp2px(context, 32);
        int paddingLeft = QMUIDisplayHelper.dp2px(context, 30);
        // keep the title clear of the right part of the dialog
        mTitleView.setPadding(paddingLeft, paddingTop, (int) (screenWidth * 0.8f * 0.3f), 0);
    }
    
    /**
     * Overrides Dialog.hide, so any call to hide, not only a tap on cancel, dismisses the dialog
     * and reports false.
     */
    @OnClick(R.id.cancel)
    @Override
    public void hide() {
        // Each call replaces the dismiss listener, so the listener set last before dismiss decides
        // which result is reported.
        setOnDismissListener(dialog -> {
            if (callback != null) {
                callback.onResult(false);
            }
        });
        dismiss();
    }
    
    @OnClick(R.id.confirm)
    public void confirm() {
        setOnDismissListener(dialog -> {
            if (callback != null) {
                callback.onResult(true);
            }
        });
        dismiss();
    }
}
