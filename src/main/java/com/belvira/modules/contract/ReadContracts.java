/*
 * Declares the reading screen contract. The view receives cached and loaded catalogs,
 * recommendations shown at chapter end, on leaving and per chapter, purchase and recharge
 * outcomes, a video reward, and a signal that the book was refreshed. The abstract presenter has
 * matching load and request methods keyed by book and chapter ids. Buying a chapter or the whole
 * book, loading a chapter recommendation and loading the catalog also take a SilentObserver. Of
 * these, only the catalog callback is marked @Nullable, so callers may load a catalog without one.
 */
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
 * 阅读页 MVP 契约
 */
public class ReadContracts {

    /**
     * ReadView 阅读页 View 接口
     */
    public interface ReadView {

        /** 章节末推荐 */
        void showChapterEndRecommends(String bookId, @NonNull List<RecommendItem> items);

        /** 章节推荐弹窗 */
        void showChapterRecommend(String bookId, String chapterId, @NonNull RecommendItem recommend);

        /** 视频奖励结果 + 书豆数 */
        void showVideoReward(boolean success, int amount, String message);

        /** 本地缓存的目录 */
        void showLocalCatalog(List<SimpleItem> chapters);

        /** 阅读回退推荐 */
        void showBackRecommends(String bookId, @NonNull List<RecommendItem> items);

        /** 目录列表 */
        void showCatalog(List<SimpleItem> chapters);

        /** 余额不足，去充值 */
        void showRecharge();

        /** 购买成功 */
        void showPurchased();

        /** 书籍信息已更新 */
        void showBookInfo();

        /** 目录加载失败提示 */
        void showCatalogError(String message);

        /** 购买失败提示 */
        void showPurchaseError(String message);
    }

    /**
     * ReadPresenter Presenter 抽象类
     */
    public static abstract class ReadPresenter<V> extends BasePresenter<V> {
        public ReadPresenter(V view) {
            // Nullness differs by method. Every bookId is @NonNull. chapterId is @NonNull for
            // requestBuyChapter but unannotated for loadChapterRecommend. loadBookInfo takes a
            // whole non-null Book instead of an id.
            super(view);
        }

        /**
         * 领取视频奖励
         */
        public abstract void requestVideoReward();

        /**
         * 加载阅读回退推荐
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadBackRecommends(@NonNull String bookId);

        /**
         * 购买单章
         *
         * @param bookId    书籍 ID
         * @param chapterId 章节 ID
         * @param autoBuy   是否自动购买
         * @param callback 异步回调
         */
        public abstract void requestBuyChapter(@NonNull String bookId,
                                              @NonNull String chapterId,
                                              boolean autoBuy,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 加载章节推荐
         *
         * @param bookId    书籍 ID
         * @param chapterId 章节 ID
         * @param callback 异步回调
         */
        public abstract void loadChapterRecommend(@NonNull String bookId,
                                              String chapterId,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 加载目录并缓存
         *
         * @param bookId   书籍 ID
         * @param callback 异步回调
         */
        public abstract void loadCatalog(@NonNull String bookId,
                                              @Nullable SilentObserver<Void> callback);

        /**
         * 更新书籍信息
         *
         * @param book 要更新的书籍
         */
        public abstract void loadBookInfo(@NonNull Book book);

        /**
         * 加载章节末推荐
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadChapterEndRecommends(@NonNull String bookId);

        /**
         * 购买全本
         *
         * @param bookId   书籍 ID
         * @param callback 异步回调
         */
        public abstract void requestBuyBook(@NonNull String bookId,
                                              @NonNull SilentObserver<Void> callback);

        /**
         * 读取本地缓存的目录
         *
         * @param bookId 书籍 ID
         */
        public abstract void loadLocalCatalog(@NonNull String bookId);
    }

}
