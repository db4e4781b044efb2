package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;

/**
 * 历史记录合约
 */
public class ReadRecordContracts {

    public interface ReadRecordView {
        /** 显示历史列表 */
        void showHistoryPage(List<Book> data, boolean success);

        /** 追加历史列表 */
        void appendHistoryPage(List<Book> data, boolean hasMore);

        /** 显示名称 */
        void showHistoryName(String name);

        /** 显示描述 */
        void showHistoryDesc(String desc);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ReadRecordPresenter<V extends ReadRecordView> extends BasePresenter<V> {
        /**
         * V must implement ReadRecordView. showHistoryPage's flag means success, while
         * appendHistoryPage's flag means more data remains.
         */
        public ReadRecordPresenter(V view) { super(view); }

        /** 打开历史记录 */
        public abstract void openHistory();

        /** 关闭历史记录 */
        public abstract void closeHistory();
    }
}
