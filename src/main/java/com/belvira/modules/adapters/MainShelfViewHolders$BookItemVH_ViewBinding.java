/*
 * Finds the cover, title and badge views of a shelf book row and stores them in a
 * MainShelfViewHolders.BookItemVH; unbind clears them. The constructor must run before the
 * holder's bind uses those fields. A missing id or a view of another type throws
 * IllegalStateException, with the field named in the message.
 */
package com.belvira.modules.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class MainShelfViewHolders$BookItemVH_ViewBinding implements Unbinder {
    private MainShelfViewHolders.BookItemVH target;

    @UiThread
    public MainShelfViewHolders$BookItemVH_ViewBinding(MainShelfViewHolders.BookItemVH target, View source) {
        this.target = target;

        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainShelfViewHolders.BookItemVH target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
        target.mBadge = null;
    }
}
