/*
 * Looks up the four title bar views from a source view and writes them into the target's fields,
 * then clears them again on unbind. The single-argument constructor uses the target as its own
 * source. Each lookup fails with an exception when the id is missing or the view has another type.
 * unbind works once only.
 */
package com.belvira.modules.widgets;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class CommonTitleBar_ViewBinding implements Unbinder {
    private CommonTitleBar target;

    @UiThread
    public CommonTitleBar_ViewBinding(CommonTitleBar target) {
        this(target, target);
    }

    @UiThread
    public CommonTitleBar_ViewBinding(CommonTitleBar target, View source) {
        this.target = target;

        target.mLeftImageView = Utils.findRequiredViewAsType(source, R.id.left_image_view, "field 'mLeftImageView'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRightImageView1 = Utils.findRequiredViewAsType(source, R.id.right_image_view_1, "field 'mRightImageView1'", ImageView.class);
        target.mRightImageView2 = Utils.findRequiredViewAsType(source, R.id.right_image_view_2, "field 'mRightImageView2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTitleBar target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so the bindings count as released even before the fields
        // are nulled.
        this.target = null;

        target.mLeftImageView = null;
        target.mTitle = null;
        target.mRightImageView1 = null;
        target.mRightImageView2 = null;
    }

}
