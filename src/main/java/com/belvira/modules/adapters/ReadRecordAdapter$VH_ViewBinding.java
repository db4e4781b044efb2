/*
 * Binds the title, progress, cover and add-to-shelf views of a read-record row to a
 * ReadRecordAdapter.VH, and releases them in unbind. The cover must be a QMUIRadiusImageView and
 * the shelf button a RadiusTextView. If a view is missing or of another type, the lookup throws
 * IllegalStateException naming the field.
 */
package com.belvira.modules.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ReadRecordAdapter$VH_ViewBinding implements Unbinder {

    private ReadRecordAdapter.VH target;

    @UiThread
    public ReadRecordAdapter$VH_ViewBinding(ReadRecordAdapter.VH target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.progress, "field 'mProgress'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
        target.mShelf = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.shelf, "field 'mShelf'", RadiusTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadRecordAdapter.VH target = this.target;
        // Only the first unbind succeeds; target is null after it, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mProgress = null;
        target.mCover = null;
        target.mShelf = null;
    }
}
