package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.callback.SilentObserver;

/**
 * 搜索页 MVP 契约
 */
public class SearchContracts {

    public interface SearchView {
        void showSearchError(String msg);
        void showSearchResults(List<Book> books, boolean hasMore);
        void showHistory(List<SearchHistory> histories);
        void showHot(List<RecommendItem> data);
        void showLatest(List<RecommendItem> data);
        /**
         * hasMore means the same here as in showSearchResults.
         */
        void appendSearchResults(List<Book> books, boolean hasMore);
        void showLoadMoreError(String msg);
    }

    /**
     * V must implement SearchView, so its methods are callable without a cast.
     */
    public static abstract class SearchPresenter<V extends SearchView> extends BasePresenter<V> {
        public SearchPresenter(V view) { super(view); }

        /** 清空搜索历史 */
        public abstract void clearHistory();
        public abstract void saveHistory(String keyword);
        /**
         * Only searchBooks reports back through an observer, which must be non-null; the other
         * methods return nothing.
         */
        public abstract void searchBooks(String keyword,
                                          @NonNull SilentObserver<Void> callback);
        public abstract void deleteHistory(SearchHistory history);
        public abstract void loadHistory();
        public abstract void loadMoreResults(String keyword);
        public abstract void loadHotRecommends();
        public abstract void loadLatestRecommends();
    }
}
