/*
 * Wires BookCommentActivity's refresh layout and recycler view fields, plus its publish-comment
 * click, to views in its layout, and clears them in unbind. The lookups are required and fail with
 * the quoted name if an id is missing.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookCommentActivity_ViewBinding implements Unbinder {

    private BookCommentActivity activity;
    private View pubCommentView;

    @UiThread
    public BookCommentActivity_ViewBinding(BookCommentActivity activity) {
        // The decor view is used as the search root, so the content view must be set first.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BookCommentActivity_ViewBinding(BookCommentActivity activity, View view) {
        this.activity = activity;
        activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        pubCommentView = Utils.findRequiredView(view, R.id.pub_comment, "method 'pubComment'");
        // The click is debounced before it reaches pubComment, so a double tap does not open two
        // dialogs.
        pubCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.pubComment();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BookCommentActivity target = activity;
        // A second unbind call throws here because the activity reference was already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        // Removing the listener stops the view from holding the anonymous class, which captured
        // the activity.
        pubCommentView.setOnClickListener(null);
        pubCommentView = null;
    }
}
