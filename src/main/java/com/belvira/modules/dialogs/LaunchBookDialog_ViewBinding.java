/*
 * Connects LaunchBookDialog's cover field and click handlers to the views in its layout. Both the
 * cover and the read view send clicks to read, and the close view sends them to closeDialog.
 * unbind clears the field and all three listeners, and may run only once.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class LaunchBookDialog_ViewBinding implements Unbinder {
  private LaunchBookDialog target;

  private View closeView;

  private View coverView;

  private View readView;

  @UiThread
  public LaunchBookDialog_ViewBinding(LaunchBookDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchBookDialog_ViewBinding(final LaunchBookDialog target, View source) {
    this.target = target;

    View view;
    // The cover is both a bound field and a click source for read.
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'read'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.read();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // The read view has no field and shares the read handler with the cover.
    view = Utils.findRequiredView(source, R.id.read, "method 'read'");
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.read();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchBookDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;

    coverView.setOnClickListener(null);
    coverView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    readView.setOnClickListener(null);
    readView = null;
  }
}
