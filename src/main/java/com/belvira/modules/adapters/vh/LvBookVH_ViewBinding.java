/*
 * Wires LvBookVH's four views from the row on creation and sets them to null on unbind. The
 * lookups run in a different order from the holder's field declarations; this does not matter
 * because each lookup is independent.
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

public class LvBookVH_ViewBinding implements Unbinder {
    private LvBookVH target;

    @UiThread
    public LvBookVH_ViewBinding(LvBookVH target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // com.belvira.reader.R is the same class as the imported R, so these ids match the ones
        // named in the holder's @BindView annotations.
        target.mDesc = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.desc, "field 'mDesc'", TextView.class);
        target.mAuthor = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.author, "field 'mAuthor'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LvBookVH target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDesc = null;
        target.mAuthor = null;
        target.mCover = null;
    }
}
