package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookSegment;
import com.belvira.modules.model.RecommendGroup;

/**
 * 标签中心 MVP 契约
 */
public class StoreChildContracts {

    public interface StoreChildView {
        void showTagName(String name);
        void showTagList(List<RecommendGroup> data);
        void showTagGroups(List<Book> items, boolean success);
        void showTagTitle(String title);
        void showTagExtras(List<BookSegment> data);
        void showTagNote(String text);
        void showTagFooter(List<RecommendGroup> data);
    }

    /**
     * V is unbounded, so the view need not implement StoreChildView.
     */
    public static abstract class StoreChildPresenter<V> extends BasePresenter<V> {
        public StoreChildPresenter(V view) { super(view); }

        /**
         * Load, retry, cancel and finish take no arguments, and this class holds no state of its
         * own for them.
         */
        public abstract void loadTags();
        public abstract void retryTags();
        public abstract void cancelTags();
        public abstract void finishTags();
    }
}
