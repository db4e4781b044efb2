/*
 * Binds CatalogActivity to its layout. The constructor finds the count label, the reverse button
 * and the chapter list by id and stores them in the activity. Debounced clicks on the reverse
 * button go to reverseCatalogView. unbind clears those fields and the button's listener, and it
 * throws if called a second time.
 */
package com.belvira.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CatalogActivity_ViewBinding implements Unbinder {
  private CatalogActivity target;

  /**
   * Kept only so that unbind can remove the reverse button's listener.
   */
  private View reverseView;

  @UiThread
  public CatalogActivity_ViewBinding(CatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogActivity_ViewBinding(final CatalogActivity target, View source) {
    this.target = target;

    View view;
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // One lookup serves both the mReverse field and the click handler. A missing id throws
    // IllegalStateException naming both.
    view = Utils.findRequiredView(source, R.id.reverse, "field 'mReverse' and method 'reverseCatalogView'");
    target.mReverse = Utils.castView(view, R.id.reverse, "field 'mReverse'", TextView.class);
    reverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseCatalogView();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCount = null;
    target.mReverse = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    reverseView.setOnClickListener(null);
    reverseView = null;
  }
}
