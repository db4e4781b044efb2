/*
 * Binds AccountLoginActivity's two input fields and its four click handlers (service, privacy,
 * login, mobile) to views in the activity's layout, and detaches them in unbind. Each lookup is
 * required and fails with the quoted name if the id is absent. Each click goes through a
 * debouncing listener to the matching activity method.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.modules.views.PowerEditText;

public class AccountLoginActivity_ViewBinding implements Unbinder {

    private AccountLoginActivity activity;
    private View appServiceView;
    private View appPrivateView;
    private View loginView;
    private View mobileView;

    @UiThread
    public AccountLoginActivity_ViewBinding(AccountLoginActivity activity) {
        // Searching from the decor view requires setContentView to have run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AccountLoginActivity_ViewBinding(AccountLoginActivity activity, View view) {
        this.activity = activity;
        // The field named mUsername is bound to the view with id phone. Login sends whatever is
        // typed there as the user name.
        activity.mUsername = Utils.findRequiredViewAsType(view, R.id.phone, "field 'mUsername'", EditText.class);
        activity.mPassword = Utils.findRequiredViewAsType(view, R.id.password, "field 'mPassword'", PowerEditText.class);
        appServiceView = Utils.findRequiredView(view, R.id.app_service, "method 'onAppServiceClick'");
        appServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onAppServiceClick();
            }
        });
        appPrivateView = Utils.findRequiredView(view, R.id.app_private, "method 'onAppPrivateClick'");
        appPrivateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onAppPrivateClick();
            }
        });
        loginView = Utils.findRequiredView(view, R.id.login, "method 'login'");
        // Debouncing matters most here, because a fast double tap would otherwise call login()
        // twice and start two presenter requests.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.login();
            }
        });
        mobileView = Utils.findRequiredView(view, R.id.mobile, "method 'mobile'");
        mobileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.mobile();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountLoginActivity target = activity;
        // A null activity means this binding was already cleared, and calling unbind twice fails
        // instead of dereferencing nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mUsername = null;
        target.mPassword = null;
        // Clearing each listener drops the anonymous classes, which captured the activity, so the
        // views no longer reach it.
        appServiceView.setOnClickListener(null);
        appServiceView = null;
        appPrivateView.setOnClickListener(null);
        appPrivateView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        mobileView.setOnClickListener(null);
        mobileView = null;
    }
}
