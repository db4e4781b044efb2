/*
 * Connects the avatar dialog's three buttons to its takePhoto, choosePhoto and close methods. The
 * constructor looks up each view by id under a root view and attaches a debounced click listener
 * that forwards to the target. unbind detaches those listeners and drops every reference, and may
 * run only once per instance.
 */
package com.belvira.modules.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class UpdateAvatarDialog_ViewBinding implements Unbinder {
  private UpdateAvatarDialog target;

  private View takePhotoView;

  private View choosePhotoView;

  private View closeView;

  @UiThread
  public UpdateAvatarDialog_ViewBinding(UpdateAvatarDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the content view must already be
    // set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAvatarDialog_ViewBinding(final UpdateAvatarDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.take_photo, "method 'takePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_photo, "method 'choosePhoto'");
    choosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAvatarDialog target = this.target;
    // A second unbind finds target null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
