/*
 * Declares a web recharge screen. The presenter checks the version and creates an order from a
 * plan id, a float amount and a boolean choosing WeChat pay. The view starts payment with a WeChat
 * PayReq or an Alipay order string, or shows an error.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

public class WebPayContracts {

    /** 网页充值视图回调 */
    public interface WebPayView {
        /**
         * PayReq is the WeChat SDK's request type, so any view implementing this depends on that
         * SDK.
         */
        void sendPayment(PayReq payReq);

        /** 显示版本检查结果 */
        void showVersionResult(boolean success, boolean hasUpdate, String message);

        /** 向用户展示错误提示 */
        void showPayError(String message);

        /** 用订单信息发起支付宝支付 */
        void startAlipay(String orderInfo);
    }

    /**
     * 网页充值 Presenter
     */
    public static abstract class WebPayPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement WebPayView. requestOrder requires a
         * non-null callback.
         */
        public WebPayPresenter(V view) { super(view); }

        /** 检查新版本 */
        public abstract void checkVersion();

        /** 创建支付订单 */
        public abstract void requestOrder(boolean isWechatPay,
                                          String planId,
                                          float money,
                                          @NonNull SilentObserver<Void> callback);
    }
}
