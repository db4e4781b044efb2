/*
 * Declares the view and abstract presenter for a paged, filterable book list of one category. The
 * view splits results three ways: a first page, an appended page and a filtered result, each with
 * its own error call. The presenter has one load method for each of these, and all three take the
 * same five filter values.
 */
package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;

/**
 * MVP 契约接口：分类书籍列表页
 */
public class ClassifyListContracts {

    /**
     * View 层接口
     */
    public interface ClassifyListView {
        /**
         * Each book list method carries a flag that is true while more pages exist.
         */
        void appendBooks(List<Book> books, boolean hasMore);
        void showBooks(List<Book> books, boolean hasMore);
        void showLoadMoreError(String msg);
        void showLoadError(String msg);
        /**
         * Kept apart from showBooks, so the view can tell a result of new filters from a plain
         * first page.
         */
        void showFilteredBooks(List<Book> books, boolean hasMore);
        void showFilterError(String msg);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ClassifyListPresenter<V extends ClassifyListView> extends BasePresenter<V> {

        /**
         * V must implement ClassifyListView. The load methods all take cid, finish, vip, word,
         * order; the last four are ints, so a swapped order still compiles.
         */
        public ClassifyListPresenter(V view) {
            super(view);
        }

        /** 加载当前页 */
        public abstract void loadBooks(String cid, int finish, int vip, int word, int order);

        /** 加载下一页 */
        public abstract void loadMoreBooks(String cid, int finish, int vip, int word, int order);

        /** 按新筛选条件从第一页重新加载 */
        public abstract void filterBooks(String cid, int finish, int vip, int word, int order);
    }
}
