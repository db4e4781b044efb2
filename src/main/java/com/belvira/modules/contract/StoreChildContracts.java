/*
 * Declares a store sub-page that shows free book segments, recommendation groups and an appended
 * paged book list. Errors are split into load, refresh and load-more calls. The four presenter
 * methods take no arguments.
 */
package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookSegment;
import com.belvira.modules.model.RecommendGroup;

/**
 * 书城子页 MVP 契约
 */
public class StoreChildContracts {

    public interface StoreChildView {
        void showLoadError(String msg);
        /**
         * Separate from showRecommendGroups, so the view can tell refreshed groups from the first
         * load.
         */
        void showRefreshedGroups(List<RecommendGroup> groups);
        void appendBooks(List<Book> books, boolean hasMore);
        void showRefreshError(String msg);
        void showFreeBooks(List<BookSegment> segments);
        void showLoadMoreError(String msg);
        void showRecommendGroups(List<RecommendGroup> groups);
    }

    /**
     * V is unbounded, so the view need not implement StoreChildView.
     */
    public static abstract class StoreChildPresenter<V> extends BasePresenter<V> {
        public StoreChildPresenter(V view) { super(view); }

        /**
         * These methods take no arguments, and this class holds no state of its
         * own for them.
         */
        public abstract void loadFreeBooks();
        public abstract void loadMoreBooks();
        public abstract void loadRecommends();
        public abstract void refreshRecommends();
    }
}
