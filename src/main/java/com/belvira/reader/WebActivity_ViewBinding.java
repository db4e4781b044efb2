/*
 * Binds WebActivity's single RefreshWebView field from the layout; unbind clears it and throws if
 * called a second time.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.modules.widgets.RefreshWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts the view, and fails if it is missing or of
    // another type.
    target.mRefreshWebView = Utils.findRequiredViewAsType(source, R.id.refreshWebView, "field 'mRefreshWebView'", RefreshWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshWebView = null;
  }
}
