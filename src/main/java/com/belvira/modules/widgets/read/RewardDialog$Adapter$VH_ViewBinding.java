/*
 * Assigns the reward option row's checkbox field from the item view when the holder is bound, and
 * clears it in unbind, which throws if called a second time.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.module.selectors.RadiusCheckBox;
import com.belvira.reader.R;

public class RewardDialog$Adapter$VH_ViewBinding implements Unbinder {
    private RewardDialog.Adapter.VH target;

    @UiThread
    public RewardDialog$Adapter$VH_ViewBinding(RewardDialog.Adapter.VH target, View source) {
        this.target = target;

        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", RadiusCheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RewardDialog.Adapter.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckbox = null;

    }
}
