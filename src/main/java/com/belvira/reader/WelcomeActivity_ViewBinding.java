/*
 * Binds WelcomeActivity's splash ad container. The constructor finds R.id.splashAdBox in the given
 * view, or in the window's decor view by default, and assigns it to mSplashAdBox. unbind clears it
 * again, and a second unbind throws IllegalStateException because the target is already null.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mSplashAdBox = Utils.findRequiredViewAsType(source, R.id.splashAdBox, "field 'mSplashAdBox'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashAdBox = null;
  }
}
