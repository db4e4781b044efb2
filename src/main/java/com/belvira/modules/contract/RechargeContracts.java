/*
 * Pairs a view interface with an abstract presenter for recharging: the view shows recharge plans,
 * launches WeChat or Alipay payment and reports errors, while presenter subclasses load plans and
 * request orders.
 */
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
        /**
         * Only plans is required; lastPlan and floatPlan may be null, so implementations must
         * handle either being absent.
         */
        void showPlans(List<Wallet> plans, @Nullable Wallet lastPlan,
                       @Nullable Wallet floatPlan);
        /**
         * Takes a WeChat SDK PayReq, while startAlipay takes a plain order string; these are two
         * separate payment paths.
         */
        void sendPayment(PayReq request);
        /**
         * Kept apart from showPlansError, so payment failures and plan-loading failures can be
         * reported differently.
         */
        void showPayError(String message);

        /** 用订单信息发起支付宝支付 */
        void startAlipay(String orderInfo);

        /** 向用户展示一条提示信息 */
        void showPlansError(String message);
    }

    /**
     * 订单 Presenter
     */
    public static abstract class RechargePresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement RechargeView. requestOrder requires a
         * non-null callback.
         */
        public RechargePresenter(V view) { super(view); }

        /** 加载充值方案 */
        public abstract void loadPlans();

        /** 创建支付订单 */
        public abstract void requestOrder(boolean isWechatPay,
                                          String planId,
                                          float money,
                                          @NonNull SilentObserver<Void> callback);
    }

}
