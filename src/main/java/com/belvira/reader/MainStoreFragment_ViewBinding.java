/*
 * Looks up MainStoreFragment's ViewPager2 in the given view tree, stores it in mViewPager, and
 * clears that field on unbind.
 */
package com.belvira.reader;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainStoreFragment_ViewBinding implements Unbinder {
  private MainStoreFragment target;

  @UiThread
  public MainStoreFragment_ViewBinding(MainStoreFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainStoreFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
