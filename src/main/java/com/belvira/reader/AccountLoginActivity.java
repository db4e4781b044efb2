/*
 * Password login form. login() checks that both fields are non-empty, then passes the credentials
 * to AccountLoginPresenter with an observer whose callbacks show a loading dialog on subscribe and
 * hide it on completion. Presenter feedback arrives through showMessage, which shows an error
 * toast, and showLoginSuccess. Other buttons switch to the mobile login screen or open the
 * agreement and privacy pages.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.AccountLoginContracts;
import com.belvira.modules.presenter.AccountLoginPresenter;
import com.belvira.modules.views.PowerEditText;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.SilentObserver;

/**
 * Password login screen. The presenter reports through AccountLoginView, and showLoginSuccess()
 * toasts and closes the screen.
 */
public class AccountLoginActivity extends BaseActivity<AccountLoginPresenter<AccountLoginContracts.AccountLoginView>> implements AccountLoginContracts.AccountLoginView {

    @BindView(R.id.phone)
    EditText mUsername;
    @BindView(R.id.password)
    PowerEditText mPassword;

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, AccountLoginActivity.class);
    }

    @Override
    public void initData() {
        // The activity passes itself as the presenter's view, so the presenter can call back
        // showMessage and showLoginSuccess.
        presenter = new AccountLoginPresenter<>(this);
    }

    @Override
    public void initViews() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(context);
        commonTitleBar.getTitle().setText("用户登录");
        commonTitleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(commonTitleBar);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);
    }

    @Override
    public void showLoginSuccess() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "登陆成功！");
        // Closing right after the toast takes the user back to whichever screen launched login.
        finish();
    }

    @Override
    public void initListeners() {
    }

    @OnClick(R.id.login)
    public void login() {
        String username = mUsername.getText().toString();
        String password = mPassword.getText().toString();
        // TextUtils.isEmpty only catches zero length, so a user name or password made of spaces
        // passes this check and goes to the presenter.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "用户名或密码为空！");
            return;
        }
        // This observer only handles the loading dialog. onSubscribe runs before any result, so
        // the dialog is up for the whole call, and it is given the Disposable d.
        presenter.login(username, password, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("登录中", d);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @OnClick(R.id.mobile)
    public void mobile() {
        startActivity(MobileLoginActivity.createIntent(context));
        // finish() is called after starting MobileLoginActivity, so pressing back there does not
        // return to this form.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @OnClick(R.id.app_service)
    public void onAppServiceClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/agreement.html"));
    }

    @OnClick(R.id.app_private)
    public void onAppPrivateClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/privacy_policy.html"));
    }
}
