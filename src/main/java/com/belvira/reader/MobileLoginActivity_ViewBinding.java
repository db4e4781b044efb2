/*
 * Connects MobileLoginActivity's four view fields and its handlers to the layout. Two TextWatchers
 * forward afterTextChanged from the phone and code fields, and six debounced click listeners call
 * the matching methods. Each hooked view is kept in its own field, so unbind can detach the
 * watcher or listener and drop both references. The one-argument constructor searches the window's
 * decor view, so it must run after the activity's content is set.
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

public class MobileLoginActivity_ViewBinding implements Unbinder {
  private MobileLoginActivity target;

  /**
   * Kept apart from target's fields because account, wx and the two web-page views have no field
   * on the activity but still need their listeners removed.
   */
  private View phoneView;
  private TextWatcher phoneTextWatcher;
  private View getAuthCodeView;
  private View authCodeView;
  private TextWatcher authCodeTextWatcher;
  private View loginView;
  private View accountView;
  private View wxView;
  private View appServiceView;
  private View appPrivateView;

  @UiThread
  public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView then throws if the view found
    // is not an EditText.
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'afterPhoneTextChanged'");
    target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks are empty, so
    // handlers see the text after each edit is finished.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPhoneTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'getAuthCode'");
    target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", RadiusTextView.class);
    getAuthCodeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap issues one send-code request.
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
      public void onTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterAuthCodeTextChanged(p0);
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
    // account, wx, app_service and app_private are bound for clicks only; the activity keeps no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.account, "method 'account'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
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
    MobileLoginActivity target = this.target;
    // Throws on a second call, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first. Then each watcher and listener is detached
    // from its view, and removeTextChangedListener needs the exact instances stored in the
    // constructor.
    target.mPhone = null;
    target.mGetAuthCode = null;
    target.mAuthCode = null;
    target.mLogin = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    // A null click listener removes the view's reference back to the activity.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    ((TextView) authCodeView).removeTextChangedListener(authCodeTextWatcher);
    authCodeTextWatcher = null;
    authCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    appServiceView.setOnClickListener(null);
    appServiceView = null;
    appPrivateView.setOnClickListener(null);
    appPrivateView = null;
  }
}
