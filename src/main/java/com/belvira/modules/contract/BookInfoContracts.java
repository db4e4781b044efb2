package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Comment;
import com.belvira.modules.model.RecommendItem;

/**
 * 阅读记录列表 MVP 契约
 */
public class BookInfoContracts {

    /**
     * BookInfoView 阅读记录列表页视图接口
     */
    public interface BookInfoView {

        /**
         * 显示阅读记录列表
         * @param books 阅读记录列表
         * @param totalCount 总阅读记录数量
         */
        void showRecords(List<Comment> books, int totalCount);

        /**
         * 显示底部推荐
         * @param items 推荐项列表
         */
        void showFooter(List<RecommendItem> items);

        /**
         * 显示警告文本
         * @param text 文本
         */
        void showWarning(String text);

        /**
         * 显示通知文本
         * @param text 文本
         */
        void showNotice(String text);
    }

    /**
     * BookInfoPresenter 阅读记录列表页
     */
    public static abstract class BookInfoPresenter<V extends BookInfoView> extends BasePresenter<V> {

        /**
         * V is bounded by BookInfoView, so showRecords, showFooter, showWarning and showNotice
         * are callable on the view without a cast.
         */
        public BookInfoPresenter(V view) {
            // The constructor only forwards the view; refresh, search and load-more are left
            // wholly to subclasses.
            super(view);
        }

        /** 刷新阅读记录列表 */
        public abstract void refreshRecords();

        /**
         * 搜索阅读记录
         *
         * @param keyword 搜索关键词
         */
        public abstract void searchRecords(String keyword);

        /**
         * 加载更多阅读记录
         */
        public abstract void loadMoreRecords();
    }
}
