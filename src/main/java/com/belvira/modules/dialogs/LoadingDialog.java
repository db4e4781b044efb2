/*
 * Shows a full-screen, undimmed loading overlay with optional tip text that also controls one
 * in-flight Rx subscription and one OkHttp call. Callers attach them with setDisposable and
 * setCall. Every dismiss, including one caused by the back key, cancels whichever is still running
 * and forgets both.
 */
package com.belvira.modules.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.reader.R;

import okhttp3.Call;

public class LoadingDialog extends AlertDialog {
    
    private String message;
    
    @BindView(R.id.tip) TextView mTip;
    
    private Disposable disposable;
    
    private Call call;
    
    public LoadingDialog(Context context, String text) {
        super(context, R.style.AlphaAnimStyleDialog);
        // The back key cancels the dialog and so cancels the requests. Touching outside does
        // nothing, because outside touches are not allowed to cancel.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.message = text;
    }
    
    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }
    
    @Override
    public void dismiss() {
        // The dialog is dismissed first and the requests are cancelled afterwards. Both references
        // are then cleared, so a later dismiss finds nothing left to cancel.
        super.dismiss();
        cancelRequests();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        
        ButterKnife.bind(this, this);
        
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // A zero dim amount leaves the screen behind the overlay undarkened.
        window.setDimAmount(0);
        QMUIStatusBarHelper.translucent(window, Color.TRANSPARENT);
        
        mTip.setText(message);
        // The tip is hidden when the message is null or empty.
        mTip.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
    
    public void setCall(Call call) {
        this.call = call;
    }
    
    private void cancelRequests() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Only a call that has been executed and is not already cancelled is cancelled; a call
        // that was never executed is simply forgotten.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
        // Clearing both fields lets the same dialog be shown again with new requests, without
        // acting on the old ones.
        disposable = null;
        call = null;
    }
}
