package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * 支付合约
 */
public class PayContracts {

    /** 支付界面接口 */
    public interface PayView {
        void showMessage(String message);
        void dismissLoading();
    }

    /**
     * 支付 Presenter
     */
    public static abstract class PayPresenter<V> extends BasePresenter<V> {
        /**
         * V is not bounded by PayView, so the compiler does not require the view to implement it.
         */
        public PayPresenter(V view) {
            super(view);
        }

        /** 发起支付请求 */
        public abstract void requestPay(
                String orderId,
                String payType,
                @NonNull SilentObserver<Void> observer);
    }
}
