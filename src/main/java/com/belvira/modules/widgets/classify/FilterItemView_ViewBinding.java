/*
 * Connects the two annotated fields of a FilterItemView to views found under a source view, and
 * clears them again on unbind. The one-argument constructor uses the view itself as the search
 * root.
 */
package com.belvira.modules.widgets.classify;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterItemView_ViewBinding implements Unbinder {
  private FilterItemView target;

  @UiThread
  public FilterItemView_ViewBinding(FilterItemView target) {
    this(target, target);
  }

  @UiThread
  public FilterItemView_ViewBinding(FilterItemView target, View source) {
    this.target = target;

    // The ids come from the app's R, matching the @BindView. A missing view throws instead of
    // leaving the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterItemView target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the views themselves stay in the layout.
    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
