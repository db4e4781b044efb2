package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Wallet;
import com.belvira.reader.callback.SilentObserver;

public class RechargeContracts {

    /** 订单视图回调 */
    public interface RechargeView {
        void showPlans(List<Wallet> plans, @Nullable Wallet lastPlan,
                       @Nullable Wallet floatPlan);
        void sendPayment(PayReq request);
        void showPayError(String message);

        /** 显示支付结果 */
        void showPayResult(String message);

        /** 向用户展示一条提示信息 */
        void showPayMessage(String message);
    }

    /**
     * 订单 Presenter
     */
    public static abstract class RechargePresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement RechargeView. requestTransfer requires a
         * non-null callback.
         */
        public RechargePresenter(V view) { super(view); }

        /** 启动订单流程 */
        public abstract void startOrder();

        /** 转账请求 */
        public abstract void requestTransfer(boolean detected,
                                             String content,
                                             float adjust,
                                             @NonNull SilentObserver<Void> callback);
    }

}
