/*
 * Shows a full-width sheet at the bottom of the screen with two payment choices and reports the
 * tapped one to a PayWayListener as one boolean: true from the wx view, false from the zfb view.
 * Either tap dismisses the sheet before the listener runs.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.reader.R;

public class PayWaySelectorDialog extends Dialog {

    /**
     * Set once in the constructor; both handlers still check it for null before calling.
     */
    private PayWayListener listener;

    public PayWaySelectorDialog(@NonNull Context context, @NonNull PayWayListener listener) {
        super(context, R.style.BottomSlideStyleDialog);
        this.listener = listener;
    }

    @OnClick(R.id.zfb)
    public void onAliClick() {
        // dismiss comes before the callback, so anything the listener opens starts after this
        // sheet is closing.
        dismiss();
        if (listener != null) {
            listener.onPayWaySelected(false);
        }
    }

    @OnClick(R.id.wx)
    public void onWxClick() {
        dismiss();
        if (listener != null) {
            listener.onPayWaySelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_way_selector);
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Bottom gravity with wrap-content height keeps the sheet on the lower edge.
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Receives true only from onWxClick and false only from onAliClick.
     */
    public interface PayWayListener {
        void onPayWaySelected(boolean isWx);
    }
}
