/*
 * Binds a phone number to the current account in two steps: the user types a number and requests
 * an SMS code, then enters the code and submits it. The presenter does the network work and
 * reports back through the UserBindView methods. Text watchers enable the two buttons by input
 * length. showCodeSent and the rebind path in showBindFailure swap which of the code field and the
 * get-code button is visible, so the screen is always in either the phone step or the code step.
 * The view fields are injected by the generated binding, so they must not be touched before
 * binding runs.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusTextView;
import com.umeng.socialize.UMShareAPI;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.UserBindContracts;
import com.belvira.modules.dialogs.UserBindTipDialog;
import com.belvira.modules.presenter.BindPhonePresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.KeyboardUtils;

/**
 * Every sendCode and bindPhone call goes through the presenter that initData assigns.
 */
public class UserBindActivity extends BaseActivity<BindPhonePresenter<UserBindContracts.UserBindView>> implements UserBindContracts.UserBindView {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.get_auth_code)
    RadiusTextView mGetAuthCode;
    @BindView(R.id.auth_code)
    EditText mAuthCode;
    @BindView(R.id.login)
    RadiusTextView mLogin;

    /**
     * No extras are added; the screen reads nothing from its intent.
     */
    @NonNull
    public static Intent getStartIntent(@NonNull Context context) {
        return new Intent(context, UserBindActivity.class);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(getStartIntent(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_bind;
    }

    @Override
    public void initData() {
        presenter = new BindPhonePresenter<>(this);
    }

    @Override
    public void initViews() {
        // The title bar is built in code and handed to the base layout; its back arrow just
        // finishes the screen.
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("账户绑定");
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void showBindSuccess() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "手机号绑定成功！");
        finish();
    }

    @Override
    public void showBindFailure(String message) {
        // TextUtils.isEmpty covers both null and "". In that case a dialog lets the user either
        // open mobile login, which also closes this screen, or start over. Any non-empty message
        // is shown as an error toast instead.
        if (TextUtils.isEmpty(message)) {
            UserBindTipDialog dialog = new UserBindTipDialog(context, new UserBindTipDialog.BindTipListener() {
                @Override
                public void onLoginRequested() {
                    startActivity(MobileLoginActivity.createIntent(context));
                    finish();
                }

                @Override
                public void onRebindRequested() {
                    // Rebinding resets the form to the phone step: both fields are cleared, the
                    // code field is hidden, the get-code button is shown again and focus returns
                    // to the number.
                    mPhone.setText("");
                    mAuthCode.setText("");
                    mAuthCode.setVisibility(View.GONE);
                    mGetAuthCode.setVisibility(View.VISIBLE);
                    mPhone.requestFocus();
                }
            });
            dialog.show();
        } else {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);
        }
    }

    @Override
    public void showSendCodeFailure(String info) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, info);
    }

    @Override
    public void showCodeSent() {
        // Switches to the code step. The get-code button is hidden rather than disabled, so in
        // this class only the rebind reset in showBindFailure makes it visible again.
        mAuthCode.setVisibility(View.VISIBLE);
        mGetAuthCode.setVisibility(View.GONE);
        mAuthCode.requestFocus();
    }

    @SuppressWarnings("unused")
    @OnTextChanged(
            value = R.id.phone,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    public void afterPhoneTextChanged(Editable editable) {
        // Enables the code request once the number reaches 11 characters: at 10 characters the
        // button stays disabled, and the 11th enables it. Longer input is not rejected here.
        mGetAuthCode.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 11);
    }

    @SuppressWarnings("unused")
    @OnTextChanged(
            value = R.id.auth_code,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    public void afterAuthCodeTextChanged(Editable editable) {
        // The same kind of gate for submitting, which needs 6 or more characters of code.
        mLogin.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 6);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.get_auth_code)
    public void getAuthCode() {
        Editable phone = mPhone.getText();
        // Blank or whitespace-only input stops with a hint toast. Otherwise leading and trailing
        // spaces are trimmed before the number is sent.
        if (CollectionUtils.isNull(phone) || phone.toString().trim().length() == 0) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入手机号");
            return;
        }
        presenter.sendCode(phone.toString().trim(), new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // On subscription the keyboard is hidden and a loading dialog is shown with the
                // disposable. In this observer only onComplete hides that dialog.
                KeyboardUtils.hideKeyboard(context, mPhone);
                showLoadingDialog("正在发送验证码", disposable);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.login)
    public void login() {
        Editable sms = mAuthCode.getText();
        if (CollectionUtils.isNull(sms) || sms.toString().trim().length() == 0) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入验证码");
            return;
        }
        // The number is read again from the phone field at submit time, so whatever the field
        // holds now is what gets bound with the code.
        presenter.bindPhone(mPhone.getText().toString().trim(), sms.toString().trim(), new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                KeyboardUtils.hideKeyboard(context, mAuthCode);
                showLoadingDialog("正在绑定手机号", disposable);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.app_service)
    public void onAppServiceClick() {
        // Both footer links open fixed web pages in SimpleWebViewActivity.
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/agreement.html"));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.app_private)
    public void onAppPrivateClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/privacy_policy.html"));
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK's resources for this context before the base class tears down.
        UMShareAPI.get(context).release();
        super.onDestroy();
    }
}
