/*
 * Bottom-anchored, full-width dialog with a title and two buttons that reports the tap through
 * ResultCallback. Confirm reports 0 and cancel reports 1, the reverse of AgreementDialog. The
 * constructor stores the texts and onCreate applies them. The dialog does not dismiss itself.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.reader.R;

public class BottomSheetDialog extends Dialog {

    @BindView(R.id.sheet_title) TextView mSheetTitle;
    @BindView(R.id.sheet_confirm) TextView mSheetOk;
    @BindView(R.id.sheet_cancel) TextView mSheetCancel;

    public interface ResultCallback{
        void onResult(@NonNull Dialog dialog, int which);
    }

    private String title;
    private String ok;
    private String cancel;
    private ResultCallback listener;

    public BottomSheetDialog(@NonNull Context context, String title, String ok, String cancel, ResultCallback listener) {
        super(context, R.style.BottomSlideStyleDialog);
        this.title = title;
        // Empty or null button texts fall back to the defaults; for example, an ok of "" becomes
        // the OK label. title has no fallback.
        this.ok = TextUtils.isEmpty(ok)?"确定":ok;
        this.cancel = TextUtils.isEmpty(cancel)?"取消":cancel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_sheet);
        ButterKnife.bind(this,this);
        mSheetTitle.setText(this.title);
        mSheetOk.setText(this.ok);
        mSheetCancel.setText(this.cancel);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width matches the screen and height wraps the content, and gravity pins the window to
        // the bottom edge.
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.sheet_confirm)
    public void sheet_confirm(View v) {
        // Without a listener the taps do nothing; they do not even close the dialog.
        if (listener != null) {
            listener.onResult(BottomSheetDialog.this,0);
        }
    }

    @OnClick(R.id.sheet_cancel)
    public void sheet_cancel() {
        if (listener != null) {
            listener.onResult(BottomSheetDialog.this,1);
        }
    }

}
