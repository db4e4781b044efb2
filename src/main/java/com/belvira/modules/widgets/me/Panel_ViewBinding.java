/*
 * Fills Panel's mTitle and mRecyclerView from its inflated layout when ButterKnife.bind(this) runs
 * in the Panel constructor, and clears them on unbind.
 */
package com.belvira.modules.widgets.me;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Panel_ViewBinding implements Unbinder {
  private Panel target;

  @UiThread
  public Panel_ViewBinding(Panel target) {
    // Panel is both the target and the view searched, since me_panel is inflated straight into it.
    this(target, target);
  }

  @UiThread
  public Panel_ViewBinding(Panel target, View source) {
    this.target = target;

    // This runs before any adapter is set, so the search for R.id.title cannot reach a title
    // inside a RecyclerView row.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Panel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
