/*
 * Sets SimpleWebViewActivity's mRefreshWebView from the view with id refreshWebView, throwing if
 * that view is missing or is not a RefreshWebView. unbind sets the field back to null. A second
 * unbind throws IllegalStateException, because target is cleared on the first call.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.modules.widgets.RefreshWebView;

public class SimpleWebViewActivity_ViewBinding implements Unbinder {
  private SimpleWebViewActivity target;

  @UiThread
  public SimpleWebViewActivity_ViewBinding(SimpleWebViewActivity target) {
    // Roots the lookup at the window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleWebViewActivity_ViewBinding(SimpleWebViewActivity target, View source) {
    this.target = target;

    target.mRefreshWebView = Utils.findRequiredViewAsType(source, R.id.refreshWebView, "field 'mRefreshWebView'", RefreshWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshWebView = null;
  }
}
