/*
 * Wires a comment row's avatar, name, content and date views into a CommentAdapter.CommentVH and
 * releases them later. The constructor finds each view by id inside the given row view and stores
 * it in the holder's field, and unbind clears the same fields once.
 */
package com.belvira.modules.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class CommentAdapter$CommentVH_ViewBinding implements Unbinder {
    private CommentAdapter.CommentVH target;

    @UiThread
    public CommentAdapter$CommentVH_ViewBinding(CommentAdapter.CommentVH target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the row lacks that id or the view is not of
        // the stated type. The message names the field.
        target.mHead =  Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", QMUIRadiusImageView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter.CommentVH target = this.target;
        // A second call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHead = null;
        target.mUsername = null;
        target.mContent = null;
        target.mDate = null;
    }
}
