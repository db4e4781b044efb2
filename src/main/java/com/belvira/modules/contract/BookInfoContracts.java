package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Comment;
import com.belvira.modules.model.RecommendItem;

/**
 * 书籍详情 MVP 契约
 */
public class BookInfoContracts {

    /**
     * BookInfoView 书籍详情页视图接口
     */
    public interface BookInfoView {

        /**
         * 显示评论预览
         * @param comments 评论列表
         * @param total 评论总数
         */
        void showComments(List<Comment> comments, int total);

        /**
         * 显示底部推荐
         * @param items 推荐项列表
         */
        void showRecommends(List<RecommendItem> items);

        /**
         * 显示加载失败信息
         * @param msg 错误描述
         */
        void showLoadError(String msg);

        /**
         * 显示书籍详情
         * @param lastChapter 最新章节标题
         */
        void showBookInfo(String lastChapter);
    }

    /**
     * BookInfoPresenter 书籍详情页
     */
    public static abstract class BookInfoPresenter<V extends BookInfoView> extends BasePresenter<V> {

        /**
         * V is bounded by BookInfoView, so showComments, showRecommends, showLoadError and showBookInfo
         * are callable on the view without a cast.
         */
        public BookInfoPresenter(V view) {
            // The constructor only forwards the view; all three loads are left
            // wholly to subclasses.
            super(view);
        }

        /** 加载书籍详情 */
        public abstract void loadBookInfo();

        /**
         * 加载评论预览
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadComments(String bookId);

        /**
         * 加载推荐书籍
         */
        public abstract void loadRecommends();
    }
}
