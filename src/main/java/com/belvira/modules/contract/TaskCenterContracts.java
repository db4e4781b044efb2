package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Quota;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.callback.SilentObserver;

/**
 * 通知中心 MVP 契约
 */
public class TaskCenterContracts {

    public interface TaskCenterView {
        void showNoticeCount(int count, String label);
        void showNoticeResult(boolean success, boolean hasMoreData,
                              @NonNull int[] levels, @NonNull List<RecommendItem> share,
                              @NonNull List<Quota> income,
                              @NonNull List<RecommendItem> channel);
        void showNoticeStatus(boolean visible, int progress, String text);
        void showNoticeCode(int newCount);

        /** 显示标签文本 */
        void showNoticeCodeText(int label, String text);

        /** 显示详情 */
        void showNoticeDetail(String detail);

        /** 显示简介 */
        void showNoticeBrief(String brief);

        /** 显示商品 */
        void showProduct(Quota item);
    }

    /**
     * V must implement TaskCenterView, so its methods are callable without a cast.
     */
    public static abstract class TaskCenterPresenter<V extends TaskCenterView> extends BasePresenter<V> {
        public TaskCenterPresenter(V view) { super(view); }

        /** 打开通知中心 */
        public abstract void openNotice();
        public abstract void selectNotice(@NonNull String query);
        /**
         * The text comes back only through this callback, which must be non-null.
         */
        public abstract void requestNoticeText(@NonNull SilentObserver<String> callback);
        public abstract void closeNotice();
    }
}
