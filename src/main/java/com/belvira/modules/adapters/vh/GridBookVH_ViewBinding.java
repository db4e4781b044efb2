/*
 * Looks up the cover and title views by id in the row and assigns them to a GridBookVH's fields.
 * unbind clears both fields and can run only once.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class GridBookVH_ViewBinding implements Unbinder {
    private GridBookVH target;

    @UiThread
    public GridBookVH_ViewBinding(GridBookVH target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // mismatch shows up when the holder is created.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridBookVH target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
    }
}
