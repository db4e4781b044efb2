package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import android.content.Context;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.RecommendItem;

/**
 * Fragment 相关合约
 */
public class MainContracts {

    /** Fragment View 接口 */
    public interface MainView {

        /**
         * showMessage carries no annotation, so nothing marks message as non-null, unlike
         * showBanner's item.
         */
        void showMessage(String message);

        /** 显示 Fragment 列表 */
        void showFragments(List<Fragment> fragments);

        /** 设置顶部 Banner */
        void showBanner(@NonNull RecommendItem item);

        /** 切换显示指定 Tab */
        void showTab(int index);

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
            super(view);
        }

        /** 开始加载 */
        public abstract void startFragment();

        /** 绑定上下文 */
        public abstract void bindContext(@NonNull Context context);

        /** 附加上下文 */
        public abstract void attachContext(@NonNull Context context);

        /** 解绑上下文 */
        public abstract void detachContext(@NonNull Context context);

    }
}
