/*
 * Connects the info, sub-info and date text views of a consume-record row to a
 * ConsumeRecordAdapter.VH, and sets them back to null in unbind. Each lookup throws
 * IllegalStateException if the id is missing from the row or the view is not a TextView.
 */
package com.belvira.modules.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConsumeRecordAdapter$VH_ViewBinding implements Unbinder {

    private ConsumeRecordAdapter.VH target;

    @UiThread
    public ConsumeRecordAdapter$VH_ViewBinding(ConsumeRecordAdapter.VH target, View source) {
        this.target = target;

        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
        target.mSubInfo = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.sub_info, "field 'mSubInfo'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.date, "field 'mDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsumeRecordAdapter.VH target = this.target;
        // unbind may run only once per binding; a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfo = null;
        target.mSubInfo = null;
        target.mDate = null;
    }
}
