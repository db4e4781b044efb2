/*
 * Phone-number login screen: the phone field enables the send-code button once it holds 11 or more
 * characters, that button asks MobileLoginPresenter to send a code, and the code field enables
 * login at 6 or more characters. Presenter work comes back through the MobileLoginView callbacks,
 * which reveal the code field, toast errors, or toast and close on success. A WeChat path
 * authorizes through UMShareAPI and then passes the union id and profile to the presenter. Buttons
 * for account login and two web pages sit alongside.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.MobileLoginContracts;
import com.belvira.modules.presenter.MobileLoginPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.KeyboardUtils;

import java.util.Map;

/**
 * 手机号登录的输入界面
 */
public class MobileLoginActivity extends BaseActivity<MobileLoginPresenter<MobileLoginContracts.MobileLoginView>>
        implements MobileLoginContracts.MobileLoginView {
    /**
     * These four views are assigned by MobileLoginActivity_ViewBinding. mGetAuthCode and mLogin
     * are toggled only by the two text-change handlers, and mAuthCode is made visible by
     * showCodeSent.
     */
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.get_auth_code)
    RadiusTextView mGetAuthCode;
    @BindView(R.id.auth_code)
    EditText mAuthCode;
    @BindView(R.id.login)
    RadiusTextView mLogin;

    /**
     * Builds a plain explicit intent with no extras or flags; start launches it with the caller's
     * Context.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, MobileLoginActivity.class);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * Same intent with FLAG_ACTIVITY_NEW_TASK set, which Android requires when starting an
     * activity from a Context that is not an Activity.
     */
    @NonNull
    public static Intent createNewTaskIntent(@NonNull Context context) {
        return new Intent(context, MobileLoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    public void initViews() {
        //修改标题栏的内容
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("用户登录");
        // The back arrow just finishes the screen and sets no result.
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);
    }

    @Override
    public void initData() {
        // Creates the presenter that sendCode, loginWithCode and loginWithWeChat are called on;
        // the click handlers use it without a null check.
        presenter = new MobileLoginPresenter<>(this);
    }

    /**
     * Nothing is registered here, because clicks and text changes are wired by the binding class.
     */
    @Override
    public void initListeners() {
    }

    @OnTextChanged(value = R.id.phone,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneTextChanged(Editable editable) {
        // Counts raw characters, spaces included: "138 0000" (8 chars) leaves the button disabled,
        // while any 11 characters enable it. getAuthCode trims before sending.
        mGetAuthCode.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 11);
    }

    @Override
    public void showCodeSent() {
        // Swaps the send button for the code field and focuses it with the keyboard shown, so the
        // code can be typed straight away.
        mAuthCode.setVisibility(View.VISIBLE);
        mGetAuthCode.setVisibility(View.GONE);
        mAuthCode.requestFocus();
        KeyboardUtils.showKeyboard(context);
    }

    @OnTextChanged(value = R.id.auth_code,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAuthCodeTextChanged(Editable editable) {
        // Same length rule as the phone field with a threshold of 6, so five characters leave
        // login disabled.
        mLogin.setEnabled(CollectionUtils.isNotNull(editable) && editable.length() >= 6);
    }

    @OnClick(R.id.get_auth_code)
    public void getAuthCode() {
        Editable editable = mPhone.getText();
        // Still guards against blank input even though the button needs 11 characters, because
        // eleven spaces trim to an empty string.
        if (CollectionUtils.isNull(editable) || editable.toString().trim().length() == 0) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入手机号");
        } else {
            // The observer only drives the loading dialog: onSubscribe hides the keyboard and
            // shows the dialog with the Disposable, and onComplete hides it. The send result
            // itself is not read here.
            presenter.sendCode(editable.toString().trim(), new SilentObserver<Void>() {
                @Override
                public void onSubscribe(Disposable d) {
                    KeyboardUtils.hideKeyboard(context, mPhone);
                    showLoadingDialog("正在发送验证码", d);
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog(null);
                }
            });
        }
    }

    @OnClick(R.id.login)
    public void login() {
        Editable editable = mAuthCode.getText();
        // Only the code field is checked here; the phone number is read from mPhone again and
        // trimmed.
        if (CollectionUtils.isNull(editable) || editable.toString().trim().length() == 0) {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "请输入验证码");
        } else {
            // Both values are trimmed, so spaces typed before or after either entry never reach
            // the presenter.
            presenter.loginWithCode(mPhone.getText().toString().trim(), editable.toString().trim(),
                    new SilentObserver<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            KeyboardUtils.hideKeyboard(context, mAuthCode);
                            showLoadingDialog("正在登陆", d);
                        }

                        @Override
                        public void onComplete() {
                            hideLoadingDialog(null);
                        }
                    });
        }
    }

    @OnClick(R.id.account)
    public void account() {
        // Switches to account login and finishes this screen, so Back does not return here.
        startActivity(AccountLoginActivity.createIntent(context));
        finish();
    }

    @OnClick(R.id.wx)
    public void wx() {//微信登录
        // WeChat authorization is tried only when the client is installed; otherwise the user only
        // sees a toast.
        if (UMShareAPI.get(context).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            authWithWeChat();
        } else {
            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "未安装微信客户端！");
        }
    }

    /**
     * On login success it toasts and closes the screen.
     */
    @Override
    public void showLoginSuccess() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "登陆成功！");
        finish();
    }

    @OnClick(R.id.app_service)
    public void onAppServiceClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.books.example/upload/appinstall/agreement.html"));
    }

    @OnClick(R.id.app_private)
    public void onAppPrivateClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.books.example/upload/appinstall/privacy_policy.html"));
    }

    @Override
    public void showSendCodeFailure(String reason) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, reason);
    }

    @Override
    public void showLoginFailure(String message) {

        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this context once the activity has been destroyed.
        UMShareAPI.get(context).release();
    }

    /**
     * 利用友盟授权
     */
    private void authWithWeChat() {
        // getPlatformInfo fetches the WeChat user profile. Each callback first hides the dialog
        // opened in onStart.
        UMShareAPI.get(context).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showLoadingDialog("打开微信", null);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                hideLoadingDialog(null);
                // A null or empty map counts as failure. A map without a non-empty "unionid" is
                // rejected separately, because loginWithWeChat needs that id.
                if (data != null && data.size() != 0) {
                    String unionId = data.get("unionid");
                    if (CollectionUtils.isEmptyText(unionId)) {
                        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "微信unionid获取失败！");
                    } else {
                        // Gender becomes "2" only for the exact value 女, and any other value,
                        // including a missing one, becomes "1". name and iconurl are passed on
                        // unchecked and may be null.
                        loginWithWeChat(unionId,
                                data.get("name"),
                                "女".equals(data.get("gender")) ? "2" : "1",
                                data.get("iconurl"));
                    }
                } else {
                    ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "获取用户微信信息失败！");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // The toast runs in the dialog's hide callback and shows the numeric action code,
                // not the Throwable's message.
                hideLoadingDialog(dialog -> ToastUtils.horizontalToast(context, 3,
                        "微信登录错误：" + action));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideLoadingDialog(dialog -> ToastUtils.horizontalToast(context, 2,
                        "微信登录取消！"));
            }
        });
    }

    /**
     * 微信登录（绑定登录）
     *
     * @param unionId  微信unionid
     * @param nickname 昵称
     * @param sex      性别
     * @param icon     头像
     */
    private void loginWithWeChat(String unionId, String nickname, String sex, String icon) {
        // Same dialog pattern as the code login, but the keyboard is not hidden here.
        presenter.loginWithWeChat(unionId, nickname, sex, icon, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("微信登录中", d);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

}
