/*
 * Attaches the checkbox, amount, description and corner label views of a recharge option row to a
 * RechargeAdapter.VH, then clears them in unbind. Each id must exist in the row with the stated
 * type, or the lookup throws IllegalStateException naming the field.
 */
package com.belvira.modules.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.module.selectors.RadiusCheckBox;
import com.belvira.reader.R;

public class RechargeAdapter$VH_ViewBinding implements Unbinder {
    private RechargeAdapter.VH target;

    @UiThread
    public RechargeAdapter$VH_ViewBinding(RechargeAdapter.VH target, View source) {
        this.target = target;

        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", RadiusCheckBox.class);
        target.mRMB = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'mRMB'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        // mCorner is read from the view whose id is badge.
        target.mCorner = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mCorner'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeAdapter.VH target = this.target;
        // A binding can be unbound only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckbox = null;
        target.mRMB = null;
        target.mDesc = null;
        target.mCorner = null;
    }
}
