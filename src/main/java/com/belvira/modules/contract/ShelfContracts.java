package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.OrderRecord;

/**
 * 书架 MVP 契约
 */
public class ShelfContracts {

    public interface ShelfView {
        void showPage(List<OrderRecord> data, boolean success);
        void appendPage(List<OrderRecord> items, boolean hasMoreData);

        void showName(String name);
        void showDesc(String desc);
    }

    public static abstract class ShelfPresenter<V extends ShelfView> extends BasePresenter<V> {
        public ShelfPresenter(V view) { super(view); }

        /** 打开书架 */
        public abstract void openShelf();

        /** 关闭书架 */
        public abstract void closeShelf();
    }
}
