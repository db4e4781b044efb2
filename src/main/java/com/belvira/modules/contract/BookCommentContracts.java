package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Comment;

/**
 * 章节列表合约
 * <p>
 * 章节列表页面的 Contract，定义 View 和 Presenter 的契约
 * </p>
 */
public class BookCommentContracts {

    /**
     * 章节列表 View 接口
     */
    public interface BookCommentView {

        /**
         * 显示章节列表数据
         *
         * @param book 章节列表
         * @param hasMore 是否还有更多数据
         */
        void showChapters(List<Comment> book, boolean hasMore);

        /**
         * 追加章节列表数据
         *
         * @param comments 章节列表
         * @param hasMore 是否还有更多数据
         */
        void appendChapters(List<Comment> comments, boolean hasMore);

        /**
         * 显示空数据提示
         */
        void showEmptyHint(String message);

        /**
         * 显示加载失败/错误信息
         *
         * @param error 错误描述
         */
        void showLoadError(String error);
    }

    /**
     * 章节列表 Presenter 抽象类
     *
     * @param <V> View 类型
     */
    public static abstract class BookCommentPresenter<V extends BookCommentView> extends BasePresenter<V> {

        /**
         * V must implement BookCommentView, so a subclass can call showChapters, appendChapters,
         * showEmptyHint and showLoadError on its view without a cast.
         */
        public BookCommentPresenter(V view) {
            // Forwarding the view is all this constructor does; loading and deleting are left
            // wholly to subclasses.
            super(view);
        }

        /**
         * 加载指定书籍的章节列表
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadChapters(String bookId);

        /**
         * 删除指定章节
         *
         * @param id 要删除的 id
         */
        public abstract void deleteChapter(String id);
    }
}
