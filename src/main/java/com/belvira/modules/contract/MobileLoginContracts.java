/*
 * Declares a phone login screen's view callbacks: code sent, login success, and two failure
 * messages, one for login and one for sending a code. V is left unbounded, so the presenter's view
 * need not implement that interface.
 */
package com.belvira.modules.contract;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * The presenter covers WeChat login, code sending and code login; each reports its
 * outcome through a SilentObserver.
 */
public class MobileLoginContracts {

    /** 手机号登录页视图回调 */
    public interface MobileLoginView {
        /**
         * Takes no argument, so the view learns only that a code went out, not any detail of it.
         */
        void showCodeSent();
        void showLoginFailure(String message);
        void showSendCodeFailure(String message);

        /** 登录成功 */
        void showLoginSuccess();
    }

    /**
     * 手机号登录 Presenter
     */
    public static abstract class MobileLoginPresenter<V> extends BasePresenter<V> {
        /**
         * None of the observer parameters is annotated, so the signatures do not forbid a null
         * observer.
         */
        public MobileLoginPresenter(V view) { super(view); }

        /** 微信登录 */
        public abstract void loginWithWeChat(String unionId,
                                             String nickname,
                                             String sex,
                                             String avatar,
                                             SilentObserver<Void> observer);

        /** 验证码登录 */
        public abstract void loginWithCode(String phone,
                                           String code,
                                           SilentObserver<Void> observer);

        /** 发送验证码 */
        public abstract void sendCode(String phone,
                                      SilentObserver<Void> observer);
    }
}
