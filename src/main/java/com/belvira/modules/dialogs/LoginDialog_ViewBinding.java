/*
 * Connects LoginDialog's fields and handler methods to the views of its layout, as ButterKnife's
 * generated bindings do. The constructor finds each view by id, assigns the four view fields,
 * attaches a text watcher to each of the two inputs and a debounced click listener to each of the
 * five clickable views. Every view is also kept in a field here so unbind can detach exactly what
 * was attached. unbind may run once per binding.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.belvira.reader.R;

/**
 * Holds the dialog and each view that received a listener; all stay set until unbind clears them.
 */
public class LoginDialog_ViewBinding implements Unbinder {
    private LoginDialog target;

    private View phoneView;
    private TextWatcher phoneWatcher;
    private View getAuthCodeView;
    private View authCodeView;
    private TextWatcher authCodeWatcher;
    private View loginView;
    private View appServiceView;
    private View appPrivacyView;
    private View jumpView;

    @UiThread
    public LoginDialog_ViewBinding(LoginDialog target) {
        // Uses the window's decor view as the search root, which holds the layout only after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginDialog_ViewBinding(final LoginDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, with this description naming the field
        // and method, so a layout without the view fails at bind time.
        view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'afterPhoneTextChanged'");
        target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", EditText.class);
        phoneView = view;
        // Only afterTextChanged forwards to the dialog, matching the AFTER_TEXT_CHANGED callback
        // in its annotation; the other two callbacks do nothing.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterPhoneTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'getAuthCode'");
        target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", RadiusTextView.class);
        getAuthCodeView = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has run again, so a fast double tap calls getAuthCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAuthCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.auth_code, "field 'mAuthCode' and method 'afterAuthCodeTextChanged'");
        target.mAuthCode = Utils.castView(view, R.id.auth_code, "field 'mAuthCode'", EditText.class);
        authCodeView = view;
        authCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterAuthCodeTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(authCodeWatcher);
        view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
        target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", RadiusTextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        // These three views have no field in the dialog, so only a click listener is bound and the
        // view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.app_service, "method 'onAppServiceClick'");
        appServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.app_private, "method 'onAppPrivateClick'");
        appPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppPrivateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.jump, "method 'jump'");
        jumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jump();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail at the null check above instead of
        // touching cleared references.
        this.target = null;

        // The dialog's view fields become null, so its handlers must not run after this.
        target.mPhone = null;
        target.mGetAuthCode = null;
        target.mAuthCode = null;
        target.mLogin = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        // The watcher was removed through the kept reference first; dropping the reference before
        // that would leave it attached and still calling the dialog.
        phoneWatcher = null;
        phoneView = null;
        // Clearing click listeners on the kept views stops later taps from reaching the dialog.
        getAuthCodeView.setOnClickListener(null);
        getAuthCodeView = null;
        ((TextView) authCodeView).removeTextChangedListener(authCodeWatcher);
        authCodeWatcher = null;
        authCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        appServiceView.setOnClickListener(null);
        appServiceView = null;
        appPrivacyView.setOnClickListener(null);
        appPrivacyView = null;
        jumpView.setOnClickListener(null);
        jumpView = null;
    }
}
