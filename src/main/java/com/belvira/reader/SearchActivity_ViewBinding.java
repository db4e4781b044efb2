/*
 * Assigns SearchActivity's seven view fields from the layout by id and binds clicks on the clear
 * view to clearHistories; unbind reverses both. A lookup throws if an id is missing or, for typed
 * fields, if the view has another class. The clear view has no field on the activity, so it is
 * kept here for unbind to detach its listener. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View clearView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Roots all lookups at the window decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The two panels are bound as plain View because the activity only changes their visibility.
    target.mHotKeyPanel = Utils.findRequiredView(source, R.id.hotKeyPanel, "field 'mHotKeyPanel'");
    target.mFloatLayout = Utils.findRequiredViewAsType(source, R.id.floatLayout, "field 'mFloatLayout'", QMUIFloatLayout.class);
    target.mHotSearchPanel = Utils.findRequiredView(source, R.id.hotSearchPanel, "field 'mHotSearchPanel'");
    target.mHotSearchList = Utils.findRequiredViewAsType(source, R.id.hotSearchList, "field 'mHotSearchList'", RecyclerView.class);
    target.mHistoriesListView = Utils.findRequiredViewAsType(source, R.id.historiesList, "field 'mHistoriesListView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear, "method 'clearHistories'");
    clearView = view;
    // Taps are debounced before they reach clearHistories, so rapid repeated taps are filtered
    // out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistories();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target also serves as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotKeyPanel = null;
    target.mFloatLayout = null;
    target.mHotSearchPanel = null;
    target.mHotSearchList = null;
    target.mHistoriesListView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
