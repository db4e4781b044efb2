/*
 * ButterKnife view binding for StoreChildFragment: the constructor looks up the two views by id in
 * the inflated layout and assigns them to the fragment's fields, and unbind sets them back to
 * null.
 */
package com.belvira.reader.store;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.views.UICollectionView;
import com.belvira.reader.R;

public class StoreChildFragment_ViewBinding implements Unbinder {
    private StoreChildFragment target;

    @UiThread
    public StoreChildFragment_ViewBinding(StoreChildFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has a different type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mUICollectionView = Utils.findRequiredViewAsType(source, R.id.collection_view, "field 'mUICollectionView'", UICollectionView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreChildFragment target = this.target;
        // Only the first unbind succeeds; later calls throw, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mUICollectionView = null;
    }
}
