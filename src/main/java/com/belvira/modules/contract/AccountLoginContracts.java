/*
 * Pairs a login screen interface, which reports either a message or success, with an abstract
 * presenter. The presenter's single login call takes a username, a password and a non-null
 * observer for the outcome.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * 账号密码登录合约
 */
public class AccountLoginContracts {

    /** 登录界面接口 */
    public interface AccountLoginView {
        void showMessage(String message);
        /**
         * Takes no argument, so success hands no user data to the view.
         */
        void showLoginSuccess();
    }

    /**
     * 登录 Presenter
     */
    public static abstract class AccountLoginPresenter<V> extends BasePresenter<V> {
        /**
         * V is not bounded by AccountLoginView, so the compiler does not require the view to implement it.
         */
        public AccountLoginPresenter(V view) {
            super(view);
        }

        /** 账号密码登录 */
        public abstract void login(
                String username,
                String password,
                @NonNull SilentObserver<Void> observer);
    }
}
