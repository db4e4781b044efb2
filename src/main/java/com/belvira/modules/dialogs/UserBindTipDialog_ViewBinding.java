/*
 * Attaches the bind-tip dialog's text view and its three buttons. The constructor binds
 * mTextView2, then finds close, rebind and to_login and gives each a debounced click listener that
 * calls closeDialog, rebind or toLogin on the dialog. unbind reverses this and may be called only
 * once.
 */
package com.belvira.modules.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserBindTipDialog_ViewBinding implements Unbinder {
    private UserBindTipDialog target;

    private View closeView;

    private View rebindView;

    private View toLoginView;

    @UiThread
    public UserBindTipDialog_ViewBinding(UserBindTipDialog target) {
        // The decor view is the lookup root, so this must run after setContentView has inflated
        // the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserBindTipDialog_ViewBinding(final UserBindTipDialog target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if text2 is missing or not a TextView, instead of leaving the field
        // null for onCreate to use.
        target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mTextView2'", TextView.class);
        view = Utils.findRequiredView(source, com.belvira.reader.R.id.close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
        view = Utils.findRequiredView(source, com.belvira.reader.R.id.rebind, "method 'rebind'");
        rebindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rebind();
            }
        });
        view = Utils.findRequiredView(source, com.belvira.reader.R.id.to_login, "method 'toLogin'");
        toLoginView = view;
        // Debouncing drops a click that lands right after another, so a quick double tap runs
        // toLogin only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserBindTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView2 = null;

        closeView.setOnClickListener(null);
        closeView = null;
        rebindView.setOnClickListener(null);
        rebindView = null;
        toLoginView.setOnClickListener(null);
        toLoginView = null;
    }
}
