package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SimpleItem;
import com.belvira.reader.callback.SilentObserver;

/**
 * 书籍详情 MVP 契约
 */
public class ReadContracts {

    /**
     * ReadView 书籍详情 View 接口
     */
    public interface ReadView {

        /** 主列表 header + items */
        void showItems(String text, @NonNull List<RecommendItem> items);

        /** 编辑结果 */
        void showEditResult(String id, String query, @NonNull RecommendItem item);

        /** 状态提示 + 进度 */
        void showStatus(boolean visible, int progress, String text);

        /** 标签列表 */
        void showTags(List<SimpleItem> data);

        /** 追加列表 */
        void appendItems(String text, @NonNull List<RecommendItem> items);

        /** 分类列表 */
        void showCategories(List<SimpleItem> data);

        /** 标记需要重试 */
        void showRetry();

        /** 标记已提交 */
        void showSaved();

        /** 关闭通知 */
        void dismissNotice();

        /** 通知或操作反馈 */
        void showNotify(String text);

        /** 显示 URL */
        void showLink(String url);
    }

    /**
     * ReadPresenter Presenter 抽象类
     */
    public static abstract class ReadPresenter<V> extends BasePresenter<V> {
        public ReadPresenter(V view) {
            // There are two removal paths: removeItem has no observer parameter, while
            // requestRemove reports through its callback. requestUpdate's query carries no
            // annotation, so nothing marks it non-null.
            super(view);
        }

        /**
         * 刷新详情内容
         */
        public abstract void refreshDetail();

        /**
         * 选择书籍
         *
         * @param id 书籍 ID
         */
        public abstract void selectBook(@NonNull String id);

        /**
         * 提交内容
         *
         * @param id       书籍/章节 ID
         * @param feedback 反馈描述
         * @param img      是否携带截图
         * @param callback 异步回调
         */
        public abstract void requestSubmit(@NonNull String id,
                                              @NonNull String feedback,
                                              boolean img,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 更新数据
         *
         * @param id       ID
         * @param query    关联的 query
         * @param callback 异步回调
         */
        public abstract void requestUpdate(@NonNull String id,
                                              String query,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 删除数据
         *
         * @param id      要删除的 ID
         * @param callback 异步回调
         */
        public abstract void requestDelete(@NonNull String id,
                                              @Nullable SilentObserver<Void> callback);

        /**
         * 应用过滤
         *
         * @param book 过滤内容
         */
        public abstract void applyFilter(@NonNull Book book);

        /**
         * 从列表中移除指定项
         *
         * @param id 要移除的项目标识
         */
        public abstract void removeItem(@NonNull String id);

        /**
         * 从数据源中移除数据
         *
         * @param id      要移除的项目 ID
         * @param callback 异步回调
         */
        public abstract void requestRemove(@NonNull String id,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 取消指定项
         *
         * @param id 目标项的 ID
         */
        public abstract void cancelItem(@NonNull String id);
    }

}
