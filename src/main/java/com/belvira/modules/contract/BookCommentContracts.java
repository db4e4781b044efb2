package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Comment;

/**
 * 评论列表合约
 * <p>
 * 评论列表页面的 Contract，定义 View 和 Presenter 的契约
 * </p>
 */
public class BookCommentContracts {

    /**
     * 评论列表 View 接口
     */
    public interface BookCommentView {

        /**
         * 追加下一页评论
         *
         * @param comments 评论列表
         * @param hasMore 是否还有更多数据
         */
        void appendComments(List<Comment> comments, boolean hasMore);

        /**
         * 显示第一页评论
         *
         * @param comments 评论列表
         * @param hasMore 是否还有更多数据
         */
        void showComments(List<Comment> comments, boolean hasMore);

        /**
         * 显示加载下一页失败的提示
         */
        void showLoadMoreError(String msg);

        /**
         * 显示加载失败/错误信息
         *
         * @param error 错误描述
         */
        void showLoadError(String error);
    }

    /**
     * 评论列表 Presenter 抽象类
     *
     * @param <V> View 类型
     */
    public static abstract class BookCommentPresenter<V extends BookCommentView> extends BasePresenter<V> {

        /**
         * V must implement BookCommentView, so a subclass can call showComments, appendComments,
         * showLoadMoreError and showLoadError on its view without a cast.
         */
        public BookCommentPresenter(V view) {
            // Forwarding the view is all this constructor does; both loads are left
            // wholly to subclasses.
            super(view);
        }

        /**
         * 加载指定书籍的第一页评论
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadComments(String bookId);

        /**
         * 加载下一页评论
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadMoreComments(String bookId);
    }
}
