/*
 * Wires PayWaySelectorDialog's two click handlers to the wx and zfb views, as ButterKnife's
 * generated bindings do, and keeps both views so unbind can detach them. No dialog field is
 * assigned, since the dialog declares no bound fields.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class PayWaySelectorDialog_ViewBinding implements Unbinder {
    private PayWaySelectorDialog target;

    private View wxView;
    private View aliView;

    @UiThread
    public PayWaySelectorDialog_ViewBinding(PayWaySelectorDialog target) {
        // Searches the dialog window's decor view, so onCreate's setContentView must have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayWaySelectorDialog_ViewBinding(final PayWaySelectorDialog target, View source) {
        this.target = target;

        View view;
        // A missing wx or zfb view makes findRequiredView throw at bind time; the debounced
        // listener drops a fast second tap.
        view = Utils.findRequiredView(source, R.id.wx, "method 'onWxClick'");
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWxClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.zfb, "method 'onAliClick'");
        aliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAliClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayWaySelectorDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target on the first call makes a second unbind throw at the check above.
        this.target = null;

        wxView.setOnClickListener(null);
        wxView = null;
        aliView.setOnClickListener(null);
        aliView = null;
    }
}
