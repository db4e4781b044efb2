/*
 * Fills BlankVH.mTextView from the inflated row, and clears it again on unbind.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class BlankVH_ViewBinding implements Unbinder {
    private BlankVH target;

    @UiThread
    public BlankVH_ViewBinding(BlankVH target, View source) {
        this.target = target;

        // Throws at once if the row has no R.id.textView or that view is not a TextView, instead
        // of leaving the field null.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlankVH target = this.target;
        // A second unbind finds target already set to null by the first call and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
