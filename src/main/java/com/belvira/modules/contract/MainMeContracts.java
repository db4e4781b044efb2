/*
 * Declares the personal page contract. The view reports a version check result and an avatar
 * update result. The abstract presenter checks the version and changes the avatar, the nickname
 * and the cache. In showVersionCheck, message holds either a prompt text or a download address,
 * depending on the two flags before it.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * 我的页面 MVP 合约接口定义
 */
public class MainMeContracts {

    /**
     * MainMeView 我的页面 View 层接口
     */
    public interface MainMeView {

        /**
         * 展示检查更新结果
         *
         * @param success       请求是否成功
         * @param hasNewVersion 是否有新版本，有则 message 为下载地址
         * @param message       提示文字或下载地址
         */
        void showVersionCheck(boolean success, boolean hasNewVersion, String message);

        /**
         * 头像更新结果
         *
         * @param success 操作是否成功
         * @param message 结果消息
         */
        void showAvatarResult(boolean success, String message);

    }

    /**
     * MainMePresenter 我的页面 Presenter 抽象类
     *
     * @param <V> 关联的 View 类型
     */
    public static abstract class MainMePresenter<V> extends BasePresenter<V> {

        public MainMePresenter(V view) {
            // The methods return void, so their results come back only through the
            // SilentObserver each one takes.
            super(view);
        }

        /** 检查新版本 */
        public abstract void checkVersion();

        /**
         * 更新头像
         *
         * @param cover    头像地址
         * @param callback 异步回调
         */
        public abstract void updateAvatar(String cover, @NonNull SilentObserver<String> callback);

        /**
         * 清理缓存
         *
         * @param cleanBooks 是否同时清理书籍缓存
         */
        public abstract void clearCache(boolean cleanBooks, SilentObserver<Integer> callback);

        /**
         * 修改昵称
         *
         * @param nickname 昵称
         * @param callback 异步回调
         */
        public abstract void updateNickname(String nickname, @NonNull SilentObserver<String> callback);

    }

}
