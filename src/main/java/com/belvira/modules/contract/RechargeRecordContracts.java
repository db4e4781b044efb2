package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.PaymentRecord;
import com.belvira.reader.callback.SilentObserver;

/**
 * 分享币 MVP 契约
 */
public class RechargeRecordContracts {

    public interface RechargeRecordView {
        void showShareHint(String hint);
        void showShareItems(List<PaymentRecord> items, boolean success);
        void showShareError(String message);
        /**
         * The flag here means more data remains, while showShareItems' flag means success.
         */
        void appendShareItems(List<PaymentRecord> newData, boolean hasMoreData);
        void updateShareItem(int index, PaymentRecord record);
        void showShareWarning(String message);
    }

    /**
     * V must implement RechargeRecordView. position and record are separate arguments, so nothing here
     * checks that the record sits at that position.
     */
    public static abstract class RechargeRecordPresenter<V extends RechargeRecordView> extends BasePresenter<V> {
        public RechargeRecordPresenter(V view) { super(view); }

        /** 切换分享币列表 */
        public abstract void toggleShare();

        /** 发送兑换申请 */
        public abstract void requestRate(int position,
                                         PaymentRecord record,
                                         @NonNull SilentObserver<Void> callback);

        /** 停止分享币模块 */
        public abstract void stopShare();
    }
}
