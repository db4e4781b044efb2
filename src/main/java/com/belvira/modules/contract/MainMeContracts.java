package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * 充值相关 MVP 合约接口定义
 */
public class MainMeContracts {

    /**
     * MainMeView 充值界面 View 层接口
     */
    public interface MainMeView {

        /**
         * 展示加载遮罩
         *
         * @param show       true 显示，false 隐藏
         * @param cancelable 是否可取消
         * @param message    加载提示文字
         */
        void onProgress(boolean show, boolean cancelable, String message);

        /**
         * 操作完成通知
         *
         * @param success 操作是否成功
         * @param message 结果消息
         */
        void onFinish(boolean success, String message);

    }

    /**
     * MainMePresenter 充值界面 Presenter 抽象类
     *
     * @param <V> 关联的 View 类型
     */
    public static abstract class MainMePresenter<V> extends BasePresenter<V> {

        public MainMePresenter(V view) {
            // The fetch methods return void, so their results come back only through the
            // SilentObserver each one takes.
            super(view);
        }

        /** 加载充值页面数据 */
        public abstract void reloadRecharge();

        /**
         * 获取令牌
         *
         * @param token    令牌
         * @param callback 异步回调
         */
        public abstract void fetchToken(String token, @NonNull SilentObserver<String> callback);

        /**
         * 获取数量
         *
         * @param force 是否强制
         */
        public abstract void fetchCount(boolean force, SilentObserver<Integer> callback);

        /**
         * 获取详情
         *
         * @param id       ID
         * @param callback 异步回调
         */
        public abstract void fetchDetail(String id, @NonNull SilentObserver<String> callback);

    }

}
