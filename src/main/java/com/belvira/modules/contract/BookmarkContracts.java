package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.SimpleItem;

/**
 * 书签合约
 */
public class BookmarkContracts {

    public interface BookmarkView {
        void showBookmarks(List<SimpleItem> data);
        void showToast(String message);
    }

    /**
     * V is not bounded by BookmarkView, so the compiler does not require the view to implement it.
     */
    public static abstract class BookmarkPresenter<V> extends BasePresenter<V> {
        public BookmarkPresenter(V view) { super(view); }

        /** 取消任务 */
        public abstract void cancelTask();
    }
}
