/*
 * Binds ClassifyListActivity to its layout by finding the refresh layout, the book list and the
 * filter panel by id and storing them in the activity's fields. No click handlers are attached.
 * unbind nulls those fields once and throws if it is called again.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.widgets.classify.FilterPanel;

public class ClassifyListActivity_ViewBinding implements Unbinder {
  private ClassifyListActivity target;

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilterPanel = Utils.findRequiredViewAsType(source, R.id.filterPanel, "field 'mFilterPanel'", FilterPanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyListActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFilterPanel = null;
  }
}
