/*
 * Connects CommentDialog's annotated fields and handlers to the views in its layout, then
 * disconnects them on unbind. The constructor looks up each required id, casts it and stores it in
 * the dialog's field. It adds a text watcher that forwards to afterCommentTextChanged and a click
 * listener that forwards to send. unbind clears the fields, removes both listeners and may run
 * only once.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusEditText;
import com.belvira.reader.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View editTextView;

  private TextWatcher editTextWatcher;

  private View sendView;

  @UiThread
  public CommentDialog_ViewBinding(CommentDialog target) {
    // Uses the dialog window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.EditText, "field 'mEditText' and method 'afterCommentTextChanged'");
    target.mEditText = Utils.castView(view, R.id.EditText, "field 'mEditText'", RadiusEditText.class);
    editTextView = view;
    // Only afterTextChanged forwards to the dialog; the other two callbacks are left empty.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCommentTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend' and method 'send'");
    target.mSend = Utils.castView(view, R.id.send, "field 'mSend'", TextView.class);
    sendView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialog target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCount = null;
    target.mSend = null;

    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
