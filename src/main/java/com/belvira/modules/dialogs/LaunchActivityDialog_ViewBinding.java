/*
 * Connects LaunchActivityDialog's cover image field and its two click handlers to the views in its
 * layout. The cover sends clicks to joinActivity and the close view to closeDialog. unbind clears
 * the field and both listeners, and may run only once.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class LaunchActivityDialog_ViewBinding implements Unbinder {
  private LaunchActivityDialog target;

  private View closeView;

  private View coverView;

  @UiThread
  public LaunchActivityDialog_ViewBinding(LaunchActivityDialog target) {
    // The dialog window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivityDialog_ViewBinding(final LaunchActivityDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'joinActivity'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinActivity();
      }
    });
    // The close view is needed only for its click, so it is stored for unbind but not assigned to
    // any dialog field.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivityDialog target = this.target;
    // A second unbind throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mCover is the only dialog field to clear; the close view has none.
    target.mCover = null;

    coverView.setOnClickListener(null);
    coverView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
