package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.OrderRecord;

/**
 * 书架 MVP 契约
 */
public class ConsumeRecordContracts {

    public interface ConsumeRecordView {
        void showPage(List<OrderRecord> data, boolean success);
        void appendPage(List<OrderRecord> items, boolean hasMoreData);

        void showName(String name);
        void showDesc(String desc);
    }

    public static abstract class ConsumeRecordPresenter<V extends ConsumeRecordView> extends BasePresenter<V> {
        public ConsumeRecordPresenter(V view) { super(view); }

        /** 打开书架 */
        public abstract void openShelf();

        /** 关闭书架 */
        public abstract void closeShelf();
    }
}
