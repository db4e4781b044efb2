/*
 * Assigns GridRecommendVH's cover and title views from the row by id on creation, and sets both
 * back to null on unbind.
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

public class GridRecommendVH_ViewBinding implements Unbinder {
    private GridRecommendVH target;

    @UiThread
    public GridRecommendVH_ViewBinding(GridRecommendVH target, View source) {
        this.target = target;

        // The view under R.id.cover must be a QMUIRadiusImageView; any other view class there
        // fails this typed lookup.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridRecommendVH target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
    }
}
