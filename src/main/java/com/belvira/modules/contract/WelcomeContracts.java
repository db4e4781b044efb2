package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import android.content.Context;

import com.belvira.modules.base.BasePresenter;

public class WelcomeContracts {

    /** 权限引导页视图回调 */
    public interface WelcomeView {
    }

    /**
     * 权限引导 Presenter
     */
    public static abstract class WelcomePresenter<V> extends BasePresenter<V> {
        /**
         * WelcomeView declares nothing and V is unbounded, so any view type fits. Both methods
         * require a non-null Context.
         */
        public WelcomePresenter(V view) { super(view); }

        /** 绑定权限请求 */
        public abstract void bindPermission(@NonNull Context context);

        /** 解绑权限请求 */
        public abstract void unbindPermission(@NonNull Context context);
    }

}
