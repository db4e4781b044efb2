/*
 * Looks up the dialog's three text views by id, assigns them to its fields, and clears those
 * fields again on unbind.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // Uses the window's decor view as root, so it must run after setContentView or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mAgree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'mAgree'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mAgree = null;
    target.mTextView = null;
  }
}
