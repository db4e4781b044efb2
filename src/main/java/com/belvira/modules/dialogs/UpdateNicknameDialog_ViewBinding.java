/*
 * Wires the nickname dialog's views: it stores the nickname field into the dialog's mNickname and
 * attaches debounced click listeners on close and save that call the dialog's matching methods.
 * unbind nulls the field and the listeners, so a later save sees a null mNickname and returns
 * early.
 */
package com.belvira.modules.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusEditText;
import com.belvira.reader.R;

public class UpdateNicknameDialog_ViewBinding implements Unbinder {
  private UpdateNicknameDialog target;

  private View closeView;

  private View saveView;

  @UiThread
  public UpdateNicknameDialog_ViewBinding(UpdateNicknameDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNicknameDialog_ViewBinding(final UpdateNicknameDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the view with this id is missing or is not a RadiusEditText; the quoted text names
    // the member in that error.
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", RadiusEditText.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNicknameDialog target = this.target;
    // Guards against a second unbind, which would otherwise reach views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;

    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
