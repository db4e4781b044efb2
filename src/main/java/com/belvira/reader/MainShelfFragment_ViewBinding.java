/*
 * Binds MainShelfFragment's refresh layout and collection view from an inflated view tree, and
 * clears both fields again on unbind.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.views.UICollectionView;

public class MainShelfFragment_ViewBinding implements Unbinder {
  private MainShelfFragment target;

  @UiThread
  public MainShelfFragment_ViewBinding(MainShelfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is absent or the view has a different type, so
    // the layout must hold both views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mUICollectionView = Utils.findRequiredViewAsType(source, R.id.collection_view, "field 'mUICollectionView'", UICollectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind throw instead of silently
    // succeeding.
    this.target = null;

    target.mRefreshLayout = null;
    target.mUICollectionView = null;
  }
}
