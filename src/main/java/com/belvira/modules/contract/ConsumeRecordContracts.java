/*
 * Declares a paged record list with a first-page step and a next-page step, each with its own show
 * call and error call on the view. The presenter's two load methods take no arguments, so nothing
 * in the signatures says which page comes next.
 */
package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.OrderRecord;

/**
 * 资金明细 MVP 契约
 */
public class ConsumeRecordContracts {

    public interface ConsumeRecordView {
        void appendPage(List<OrderRecord> records, boolean hasMore);
        void showFirstPage(List<OrderRecord> records, boolean hasMore);

        void showNextPageError(String message);
        void showFirstPageError(String message);
    }

    public static abstract class ConsumeRecordPresenter<V extends ConsumeRecordView> extends BasePresenter<V> {
        public ConsumeRecordPresenter(V view) { super(view); }

        /** 加载第一页 */
        public abstract void loadFirstPage();

        /** 加载下一页 */
        public abstract void loadNextPage();
    }
}
