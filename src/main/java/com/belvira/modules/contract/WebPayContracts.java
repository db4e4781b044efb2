package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

public class WebPayContracts {

    /** 退款结果回调 */
    public interface WebPayView {
        void sendRefund(PayReq payReq);

        /** 显示退款结果 */
        void showRefundResult(boolean success, boolean isFirstPage, String message);

        /** 向用户展示错误提示 */
        void showRefundError(String message);

        /** 向用户展示一条提示信息 */
        void showRefundInfo(String message);
    }

    /**
     * 退款 Presenter
     */
    public static abstract class WebPayPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement WebPayView. requestRefund requires a
         * non-null callback.
         */
        public WebPayPresenter(V view) { super(view); }

        /** 初始化退款流程 */
        public abstract void startRefund();

        /** 退款请求 */
        public abstract void requestRefund(boolean isFirstPage,
                                           String reason,
                                           float amount,
                                           @NonNull SilentObserver<Void> callback);
    }
}
