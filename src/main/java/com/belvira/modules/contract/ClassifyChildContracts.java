/*
 * Declares the view callbacks and abstract presenter for a category sub-page that shows categories
 * and a paged rank list. Both are selected by a gender int, and the rank list also by a rankId.
 */
package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;

/**
 * 分类子页合约
 */
public class ClassifyChildContracts {

    public interface ClassifyChildView {
        /**
         * There is no replace call for rank books, unlike showCategories for categories. hasMore
         * tells the view whether another page remains.
         */
        void appendRankBooks(List<Book> books, boolean hasMore);
        void showLoadMoreError(String msg);
        void showRankListError(String msg);
        void showCategories(List<Category> categories);
        void showCategoriesError(String msg);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ClassifyChildPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so nothing ties the view to ClassifyChildView; a subclass must narrow V itself
         * before calling those methods.
         */
        public ClassifyChildPresenter(V view) { super(view); }

        /** 加载分类 */
        public abstract void loadCategories(int gender);

        /** 加载排行榜 */
        public abstract void loadRankList(int gender, int rankId);

        /** 加载排行榜下一页 */
        public abstract void loadMoreRankList(int gender, int rankId);
    }

}
