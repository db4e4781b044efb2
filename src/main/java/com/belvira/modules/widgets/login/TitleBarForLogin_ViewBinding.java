/*
 * Binds a TitleBarForLogin. The type view is assigned to mType and also given a click listener
 * that calls type(). The back view only gets a listener, which passes the clicked view to back.
 * Both listeners debounce repeat taps. Unbind clears mType, detaches both listeners and throws if
 * it is run a second time.
 */
package com.belvira.modules.widgets.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class TitleBarForLogin_ViewBinding implements Unbinder {
  private TitleBarForLogin target;

  private View typeView;

  private View backView;

  @UiThread
  public TitleBarForLogin_ViewBinding(TitleBarForLogin target) {
    this(target, target);
  }

  @UiThread
  public TitleBarForLogin_ViewBinding(final TitleBarForLogin target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so a missing type view fails here
    // with a message that names both.
    view = Utils.findRequiredView(source, R.id.type, "field 'mType' and method 'type'");
    // The found view must be a TextView, or this call throws.
    target.mType = Utils.castView(view, R.id.type, "field 'mType'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.type();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so the back listener receives the back view itself.
        target.back(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarForLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mType = null;

    // Detaching the listeners stops the views from calling into the bar after unbind.
    typeView.setOnClickListener(null);
    typeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
