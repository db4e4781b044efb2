/*
 * Connects CommonConfirmDialog's title, cancel and confirm fields to the views in its layout and
 * sends button clicks to hide and confirm. unbind clears the fields and listeners and may run only
 * once.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonConfirmDialog_ViewBinding implements Unbinder {
  private CommonConfirmDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public CommonConfirmDialog_ViewBinding(CommonConfirmDialog target) {
    // The dialog window's decor view is the root for all three lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonConfirmDialog_ViewBinding(final CommonConfirmDialog target, View source) {
    this.target = target;

    View view;
    // The title id comes from the app's R, to match the dialog's @BindView.
    // Changing one side alone breaks the lookup.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // Clicking cancel calls the dialog's overridden hide, which dismisses and reports false.
    view = Utils.findRequiredView(source, com.belvira.reader.R.id.cancel, "field 'mCancelView' and method 'hide'");
    target.mCancelView = Utils.castView(view, com.belvira.reader.R.id.cancel, "field 'mCancelView'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
    view = Utils.findRequiredView(source, com.belvira.reader.R.id.confirm, "field 'mConfirmView' and method 'confirm'");
    target.mConfirmView = Utils.castView(view, com.belvira.reader.R.id.confirm, "field 'mConfirmView'", TextView.class);
    confirmView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap yields one confirm and one
    // callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonConfirmDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mCancelView = null;
    target.mConfirmView = null;

    // Clearing the listeners stops the views from holding a reference to the dialog after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
