package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.callback.SilentObserver;

/**
 * 分类页 MVP 契约
 */
public class SearchContracts {

    public interface SearchView {
        void showCategoryTitle(String title);
        void showAllCategories(List<Book> data, boolean success);
        void showRecent(List<SearchHistory> data);
        void showHot(List<RecommendItem> data);
        void showLatest(List<RecommendItem> data);
        /**
         * hasMoreData here differs in meaning from showAllCategories' success flag.
         */
        void appendCategories(List<Book> newData, boolean hasMoreData);
        void showCategoryTag(String tagName);
    }

    /**
     * V must implement SearchView, so its methods are callable without a cast.
     */
    public static abstract class SearchPresenter<V extends SearchView> extends BasePresenter<V> {
        public SearchPresenter(V view) { super(view); }

        /** 刷新分类数据 */
        public abstract void refreshCategory();
        public abstract void openEntry(String tagId);
        /**
         * Only requestEntry reports back through an observer, which must be non-null; the other
         * entry methods return nothing.
         */
        public abstract void requestEntry(String query,
                                          @NonNull SilentObserver<Void> callback);
        public abstract void selectEntry(SearchHistory item);
        public abstract void loadNextCategory();
        public abstract void removeEntry(String tagId);
        public abstract void clearCategory();
        public abstract void finishCategoryLoad();
    }
}
