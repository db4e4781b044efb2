/*
 * Finds the title and both button views, assigns them to the dialog's fields, and routes button
 * clicks to sheet_confirm and sheet_cancel. The clicked views are kept so unbind can remove their
 * listeners as well as clear the fields.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class BottomSheetDialog_ViewBinding implements Unbinder {
  private BottomSheetDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public BottomSheetDialog_ViewBinding(BottomSheetDialog target) {
    // The decor view root means this must be built after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomSheetDialog_ViewBinding(final BottomSheetDialog target, View source) {
    this.target = target;

    target.mSheetTitle = Utils.findRequiredViewAsType(source, R.id.sheet_title, "field 'mSheetTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sheet_confirm, "field 'mSheetOk' and method 'sheet_confirm'");
    target.mSheetOk = Utils.castView(view, R.id.sheet_confirm, "field 'mSheetOk'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap normally reports
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sheet_confirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sheet_cancel, "field 'mSheetCancel' and method 'sheet_cancel'");
    target.mSheetCancel = Utils.castView(view, R.id.sheet_cancel, "field 'mSheetCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sheet_cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetDialog target = this.target;
    // A second unbind throws because target is already null; removing the listeners stops the
    // views from calling into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSheetTitle = null;
    target.mSheetOk = null;
    target.mSheetCancel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
