package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.RecommendItem;

/**
 * 书籍目录 MVP 契约：抽象 View 和 Presenter 之间的交互接口
 */
public class MainShelfContracts {

    /**
     * MainShelfView 目录 View 接口
     */
    public interface MainShelfView {

        /** 显示详情 */
        void showDetail(@NonNull List<BookShelfItem> wallets, @Nullable Book book);

        /** 分组列表 */
        void showGroups(List<RecommendItem> groups);

        /** 卡片列表 */
        void showCards(List<BookShelfItem> cards);

        /** 附加列表 */
        void showExtras(List<RecommendItem> extras);
    }

    /**
     * MainShelfPresenter Presenter 抽象类
     *
     * @param <V> View 实现类型，必须继承 MainShelfView
     */
    public static abstract class MainShelfPresenter<V extends MainShelfView> extends BasePresenter<V> {
        /**
         * V must implement MainShelfView. showDetail requires a non-null list but allows a null
         * Book, so views must handle a missing book.
         */
        public MainShelfPresenter(V view) {
            // Prepare, reset, pause and resume take no arguments, and this class keeps no state of
            // its own for them.
            super(view);
        }

        /** 准备目录数据 */
        public abstract void prepareCatalog();

        /** 重置目录状态 */
        public abstract void resetCatalog();

        /** 暂停目录 */
        public abstract void pauseCatalog();

        /** 恢复目录 */
        public abstract void resumeCatalog();
    }

}
