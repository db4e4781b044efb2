/*
 * Runs a two-step phone login in a full-screen dialog. The code button enables once the phone
 * field holds 11 characters. getAuthCode stores the trimmed number and asks the presenter to send
 * a code, and login later sends that stored number with the typed code. The presenter is built
 * with this dialog as its view, and the view methods here hide or restore the phone row, reset the
 * form or dismiss. ButterKnife wires fields and handlers once onCreate has set the layout, and
 * jump leaves the form through SyncApi.quickLogin.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusTextView;
import com.belvira.modules.contract.MobileLoginContracts;
import com.belvira.modules.presenter.MobileLoginPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;
import com.belvira.reader.WebActivity;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

/**
 * Full-screen login dialog that cannot be cancelled. It implements the mobile login view:
 * showCodeSent hides the phone row, showLoginFailure resets the form, and showLoginSuccess
 * closes the dialog.
 */
public class LoginDialog extends Dialog implements MobileLoginContracts.MobileLoginView {
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.get_auth_code)
    RadiusTextView mGetAuthCode;
    @BindView(R.id.auth_code)
    EditText mAuthCode;
    @BindView(R.id.login)
    RadiusTextView mLogin;
    /**
     * The context passed to the constructor, used for toasts and for starting WebActivity.
     */
    private Context context;
    /**
     * Created in the constructor with this dialog as its view, so it exists before onCreate binds
     * any view.
     */
    private MobileLoginPresenter<MobileLoginContracts.MobileLoginView> presenter;
    /**
     * Written only by getAuthCode and read by login, so login sends the number last submitted for
     * a code, not the phone field's current text, and the field stays null until a code is
     * requested.
     */
    private String phoneNumber;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.AlphaAnimStyleDialog);
        // Back and outside touches do not close it, so it closes only through jump() or
        // showLoginSuccess().
        setCancelable(false);
        this.context = context;
        this.presenter = new MobileLoginPresenter<>(this);
    }

    @Override
    public void showLoginFailure(String message) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);

        // This clears both inputs and shows the phone row again after showCodeSent hid it, so
        // another code can be requested.
        mPhone.setText("");
        mAuthCode.setText("");
        mPhone.setVisibility(View.VISIBLE);
        mGetAuthCode.setVisibility(View.VISIBLE);
    }

    @OnTextChanged(value = R.id.auth_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAuthCodeTextChanged(Editable editable) {
        // Login becomes clickable at six characters: typing "12345" leaves it disabled, a sixth
        // character enables it, and deleting back to five disables it again.
        mLogin.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 6);
    }

    @OnTextChanged(value = R.id.phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneTextChanged(Editable editable) {
        // Same gate for the code button at 11 characters. The raw length counts spaces, which
        // getAuthCode trims away afterwards.
        mGetAuthCode.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 11);
    }

    @Override
    public void showLoginSuccess() {
        dismiss();
    }

    @Override
    public void showCodeSent() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "验证码已发送！");
        // The phone row stays hidden until showLoginFailure runs, so the saved phoneNumber cannot drift
        // from what is shown.
        mPhone.setVisibility(View.GONE);
        mGetAuthCode.setVisibility(View.GONE);
        // Focus moves to the code field, the only input left visible.
        mAuthCode.requestFocus();
    }

    @OnClick(R.id.get_auth_code)
    public void getAuthCode() {
        // The trimmed text is stored before the empty check, so even a rejected blank entry
        // replaces the previously saved number.
        phoneNumber = mPhone.getText().toString().trim();
        if (CollectionUtils.isEmptyText(phoneNumber)) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入手机号");
            return;
        }
        presenter.sendCode(phoneNumber, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                ViewUtils.setFormattedText(mGetAuthCode, "正在发送验证码");
                mGetAuthCode.setEnabled(false);
                mPhone.setEnabled(false);
            }

            @Override
            public void onComplete() {
                ViewUtils.setFormattedText(mGetAuthCode, "发送验证码");
                mGetAuthCode.setEnabled(true);
                mPhone.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.jump)
    public void jump() {
        // Skips the code form: the dialog closes right after SyncApi.quickLogin returns.
        SyncApi.quickLogin();
        dismiss();
    }

    @OnClick(R.id.login)
    public void login() {
        // Six spaces pass the button's length gate but trim to nothing, so they stop here with an
        // info toast.
        String authCode = mAuthCode.getText().toString().trim();
        if (CollectionUtils.isEmptyText(authCode)) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入验证码");
            return;
        }
        presenter.loginWithCode(phoneNumber, authCode, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                ViewUtils.setFormattedText(mLogin, "正在登录");
                mLogin.setEnabled(false);
                mAuthCode.setEnabled(false);
            }

            @Override
            public void onComplete() {
                ViewUtils.setFormattedText(mLogin, "立即登录");
                mLogin.setEnabled(true);
                mAuthCode.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.app_service)
    public void onAppServiceClick() {
        // Opens a fixed web page in WebActivity, started from the stored context.
        context.startActivity(WebActivity.getStartIntent(context, "http://static.bookapp.example/upload/appinstall/agreement.html"));
    }

    @OnClick(R.id.app_private)
    public void onAppPrivateClick() {
        context.startActivity(WebActivity.getStartIntent(context, "http://static.bookapp.example/upload/appinstall/privacy_policy.html"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks up each view
        // by id and throws on a missing one.
        setContentView(R.layout.dialog_login);
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Both dimensions match the parent, so the window spans the whole screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    @Override
    public void showSendCodeFailure(String msg) {
        // Only a toast: unlike showLoginFailure, the form and phone row keep their current state.
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, msg);
    }
}
