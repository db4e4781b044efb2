/*
 * Declares the main screen's view and an abstract presenter. The view receives fragments, an
 * upgrade URL, a launch recommendation and a reward amount. The presenter has one method for each:
 * loading fragments, checking the version, loading the daily launch recommendation and checking
 * the quick-app reward.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import android.content.Context;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.RecommendItem;

/**
 * 主页相关合约
 */
public class MainContracts {

    /** 主页 View 接口 */
    public interface MainView {

        /**
         * showUpgrade carries no annotation, so nothing marks url as non-null, unlike
         * showLaunchDialog's item.
         */
        void showUpgrade(String url);

        /** 显示 Fragment 列表 */
        void showFragments(List<Fragment> fragments);

        /** 显示启动推荐弹窗 */
        void showLaunchDialog(@NonNull RecommendItem item);

        /** 显示快应用奖励 */
        void showQuickAppReward(int money);

    }

    /**
     * Presenter 抽象类
     */
    public static abstract class MainPresenter<V> extends BasePresenter<V> {

        /**
         * V is unbounded, so the view need not implement MainView. Every Context method here
         * requires a non-null context.
         */
        public MainPresenter(V view) {
            // The version, launch and reward methods receive a Context on each call rather than
            // one stored at construction, so callers must pass a live one every time.
            super(view);
        }

        /** 开始加载 */
        public abstract void loadFragments();

        /** 检查新版本 */
        public abstract void checkVersion(@NonNull Context context);

        /** 加载每日启动推荐 */
        public abstract void loadLaunchRecommend(@NonNull Context context);

        /** 查询快应用奖励 */
        public abstract void checkQuickAppReward(@NonNull Context context);

    }
}
