package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.RecommendItem;

/**
 * 书架 MVP 契约：抽象 View 和 Presenter 之间的交互接口
 */
public class MainShelfContracts {

    /**
     * MainShelfView 书架 View 接口
     */
    public interface MainShelfView {

        /** 书架书籍和最近阅读的书 */
        void showShelfBooks(@NonNull List<BookShelfItem> books, @Nullable Book lastBook);

        /** 横幅列表 */
        void showBanners(List<RecommendItem> banners);

        /** 推荐书籍卡片 */
        void showRecommendBooks(List<BookShelfItem> books);

        /** 文字横幅列表 */
        void showTextBanners(List<RecommendItem> banners);
    }

    /**
     * MainShelfPresenter Presenter 抽象类
     *
     * @param <V> View 实现类型，必须继承 MainShelfView
     */
    public static abstract class MainShelfPresenter<V extends MainShelfView> extends BasePresenter<V> {
        /**
         * V must implement MainShelfView. showShelfBooks requires a non-null list but allows a null
         * Book, so views must handle a missing book.
         */
        public MainShelfPresenter(V view) {
            // The load methods take no arguments, and this class keeps no state of
            // its own for them.
            super(view);
        }

        /** 加载横幅 */
        public abstract void loadBanners();

        /** 加载推荐书籍 */
        public abstract void loadRecommendBooks();

        /** 加载文字横幅 */
        public abstract void loadTextBanners();

        /** 加载书架书籍和最近阅读的书 */
        public abstract void loadShelfBooks();
    }

}
