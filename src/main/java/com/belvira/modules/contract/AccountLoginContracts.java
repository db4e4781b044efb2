package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * 支付合约
 */
public class AccountLoginContracts {

    /** 支付界面接口 */
    public interface AccountLoginView {
        void showMessage(String message);
        void dismissLoading();
    }

    /**
     * 支付 Presenter
     */
    public static abstract class AccountLoginPresenter<V> extends BasePresenter<V> {
        /**
         * V is not bounded by AccountLoginView, so the compiler does not require the view to implement it.
         */
        public AccountLoginPresenter(V view) {
            super(view);
        }

        /** 发起支付请求 */
        public abstract void requestPay(
                String orderId,
                String payType,
                @NonNull SilentObserver<Void> observer);
    }
}
