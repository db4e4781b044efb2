/*
 * Offers two avatar sources in a bottom sheet and reports the tap to the caller's ResultCallback
 * with the dialog and an index. The dialog does not close on those taps, so the callback decides
 * when to dismiss. ButterKnife binds the three click handlers to the layout in onCreate.
 */
package com.belvira.modules.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.reader.R;

/**
 * 修改头像：拍照（which 0）或从相册选择（which 1）
 */
public class UpdateAvatarDialog extends Dialog {

    /**
     * May be null, in which case the two choice buttons do nothing.
     */
    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(@NonNull Dialog dialog, int which);
    }

    public UpdateAvatarDialog(@NonNull Context context, ResultCallback callback) {
        super(context, R.style.BottomSlideStyleDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_avatar);
        // Binding comes after setContentView because the annotated ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.take_photo)
    public void takePhoto() {
        if (callback != null) {
            callback.onResult(this, 0);
        }
    }

    @OnClick(R.id.choose_photo)
    public void choosePhoto() {
        if (callback != null) {
            callback.onResult(this, 1);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }
}
