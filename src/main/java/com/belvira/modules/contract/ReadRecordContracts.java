package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;

/**
 * 历史记录合约
 */
public class ReadRecordContracts {

    public interface ReadRecordView {
        /** 追加下一页 */
        void appendPage(List<Book> data, boolean hasMore);

        /** 显示第一页 */
        void showFirstPage(List<Book> data, boolean hasMore);

        /** 显示下一页的加载错误 */
        void showNextPageError(String message);

        /** 显示第一页的加载错误 */
        void showFirstPageError(String message);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ReadRecordPresenter<V extends ReadRecordView> extends BasePresenter<V> {
        /**
         * V must implement ReadRecordView. The flag of both showFirstPage and appendPage
         * means more data remains.
         */
        public ReadRecordPresenter(V view) { super(view); }

        /** 加载下一页 */
        public abstract void loadNextPage();

        /** 加载第一页 */
        public abstract void loadFirstPage();
    }
}
