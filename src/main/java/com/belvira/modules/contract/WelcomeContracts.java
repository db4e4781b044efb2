/*
 * Declares the welcome screen's contract: a view interface with no methods and an abstract
 * presenter that holds its view through BasePresenter. Implementations supply two cache steps,
 * each given a Context.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import android.content.Context;

import com.belvira.modules.base.BasePresenter;

/**
 * Holds only nested types and has no state of its own.
 */
public class WelcomeContracts {

    /** 启动页视图回调 */
    public interface WelcomeView {
    }

    /**
     * 启动页 Presenter
     */
    public static abstract class WelcomePresenter<V> extends BasePresenter<V> {
        /**
         * WelcomeView declares nothing and V is unbounded, so any view type fits. Both methods
         * require a non-null Context.
         */
        public WelcomePresenter(V view) { super(view); }

        /** 清除旧版书籍缓存 */
        public abstract void clearOldBookCache(@NonNull Context context);

        /** 记录缓存版本 */
        public abstract void updateCacheVersion(@NonNull Context context);
    }

}
