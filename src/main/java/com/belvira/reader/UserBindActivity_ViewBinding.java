/*
 * Wires UserBindActivity to its layout. The constructor looks up each view by id under the given
 * root, stores the typed views in the activity's fields, and attaches text watchers and click
 * listeners that forward to the activity's annotated methods. It keeps its own reference to every
 * view and watcher it touched, so unbind can detach exactly those listeners and clear the
 * activity's fields. Construction needs the layout to be inflated already, and unbind may run only
 * once.
 */
package com.belvira.reader;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;

public class UserBindActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private UserBindActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields first but still needs
   * these views to remove their listeners.
   */
  private View phoneView;
  /**
   * removeTextChangedListener needs the very instance that was added, which is why each watcher is
   * stored in a field.
   */
  private TextWatcher phoneTextWatcher;
  private View getAuthCodeView;
  private View authCodeView;
  private TextWatcher authCodeTextWatcher;
  private View loginView;
  private View appServiceView;
  private View appPrivateView;

  @UiThread
  public UserBindActivity_ViewBinding(UserBindActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBindActivity_ViewBinding(final UserBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the described field and method when the id is
    // absent, so a renamed id fails as soon as binding runs rather than at first use.
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'afterPhoneTextChanged'");
    target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards to the activity. It fires for every edit, including
    // programmatic setText calls such as the rebind reset.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterPhoneTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'getAuthCode'");
    target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", RadiusTextView.class);
    getAuthCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls getAuthCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_code, "field 'mAuthCode' and method 'afterAuthCodeTextChanged'");
    target.mAuthCode = Utils.castView(view, R.id.auth_code, "field 'mAuthCode'", EditText.class);
    authCodeView = view;
    authCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterAuthCodeTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(authCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", RadiusTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // These two views have no fields in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.app_service, "method 'onAppServiceClick'");
    appServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_private, "method 'onAppPrivateClick'");
    appPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppPrivateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBindActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mGetAuthCode = null;
    target.mAuthCode = null;
    target.mLogin = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    // Clearing each click listener removes the views' references to the activity held through
    // those listeners.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    ((TextView) authCodeView).removeTextChangedListener(authCodeTextWatcher);
    authCodeTextWatcher = null;
    authCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    appServiceView.setOnClickListener(null);
    appServiceView = null;
    appPrivateView.setOnClickListener(null);
    appPrivateView = null;
  }
}
