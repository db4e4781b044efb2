/*
 * Wires TitleBarForStore's views: it assigns the indicator field and attaches a click listener on
 * the search view that calls the bar's search method. unbind clears the field and removes the
 * listener. Both lookups are required, so a layout without either id fails with an exception when
 * the bar is bound.
 */
package com.belvira.modules.widgets.store;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.indicator.MagicIndicator;
import com.belvira.reader.R;

public class TitleBarForStore_ViewBinding implements Unbinder {
  private TitleBarForStore target;

  private View searchView;

  @UiThread
  public TitleBarForStore_ViewBinding(TitleBarForStore target) {
    // The bar itself is the view to search, because its layout was inflated directly into it.
    this(target, target);
  }

  @UiThread
  public TitleBarForStore_ViewBinding(final TitleBarForStore target, View source) {
    this.target = target;

    View view;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    // Uses ButterKnife's debouncing listener, which drops repeat clicks that arrive in quick
    // succession, so a double tap starts the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarForStore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;

    // The listener holds a reference to target, so it is removed to stop the search view from
    // keeping the bar reachable after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
