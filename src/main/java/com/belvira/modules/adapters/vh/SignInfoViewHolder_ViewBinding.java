/*
 * Sets SignInfoViewHolder's count and week views from the row on creation, and clears them on
 * unbind.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class SignInfoViewHolder_ViewBinding implements Unbinder {
    private SignInfoViewHolder target;

    @UiThread
    public SignInfoViewHolder_ViewBinding(SignInfoViewHolder target, View source) {
        this.target = target;

        // Throws if R.id.count or R.id.week is missing or is not a TextView, so a mismatched row
        // is caught when the holder is built.
        target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
        target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInfoViewHolder target = this.target;
        // A repeated unbind reaches this throw because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCount = null;
        target.mWeek = null;
    }
}
