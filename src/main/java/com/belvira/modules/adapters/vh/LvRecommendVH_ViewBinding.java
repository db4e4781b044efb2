/*
 * Binds the title, description, author and cover views of an LvRecommendVH by id, and releases
 * them on unbind. The ids match those in LvBookVH_ViewBinding because both holders inflate
 * item_book_lv.
 */
package com.belvira.modules.adapters.vh;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class LvRecommendVH_ViewBinding implements Unbinder {
    private LvRecommendVH target;

    @UiThread
    public LvRecommendVH_ViewBinding(LvRecommendVH target, View source) {
        this.target = target;

        // Each typed lookup throws when the view is absent or of another class, so a bad layout
        // fails when the holder is created.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.desc, "field 'mDesc'", TextView.class);
        target.mAuthor = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.author, "field 'mAuthor'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LvRecommendVH target = this.target;
        // Unbind works only once; the next call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDesc = null;
        target.mAuthor = null;
        target.mCover = null;
    }
}
