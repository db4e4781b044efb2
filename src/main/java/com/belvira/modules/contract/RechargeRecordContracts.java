/*
 * Declares a paged recharge record list with a status check for each order. Pages arrive through
 * showFirstPage and appendPage, each with its own error call. requestOrderCheck takes a non-null
 * SilentObserver, and the view has showOrderPaid and showOrderCheckError for the check's result.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.PaymentRecord;
import com.belvira.reader.callback.SilentObserver;

/**
 * 充值记录 MVP 契约
 */
public class RechargeRecordContracts {

    public interface RechargeRecordView {
        void showOrderCheckError(String message);
        void appendPage(List<PaymentRecord> records, boolean hasMore);
        void showNextPageError(String message);
        /**
         * The flag here, as in appendPage, means more data remains.
         */
        void showFirstPage(List<PaymentRecord> records, boolean hasMore);
        /**
         * index comes with the record, so the view can update that one row without reloading the
         * page.
         */
        void showOrderPaid(int index, PaymentRecord record);
        void showFirstPageError(String message);
    }

    /**
     * V must implement RechargeRecordView. position and record are separate arguments, so nothing here
     * checks that the record sits at that position.
     */
    public static abstract class RechargeRecordPresenter<V extends RechargeRecordView> extends BasePresenter<V> {
        public RechargeRecordPresenter(V view) { super(view); }

        /** 加载第一页 */
        public abstract void loadFirstPage();

        /** 查询订单状态 */
        public abstract void requestOrderCheck(int position,
                                               PaymentRecord record,
                                               @NonNull SilentObserver<Void> callback);

        /** 加载下一页 */
        public abstract void loadNextPage();
    }
}
