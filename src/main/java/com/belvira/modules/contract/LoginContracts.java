package com.belvira.modules.contract;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/** MVP 契约：抽象 View 和 Presenter 之间的交互接口 */
public class LoginContracts {

    /** 登录页视图回调 */
    public interface LoginView {
        void showLoginMessage(String message);
        void showLoginFailure(String message);
        void showProgress();
        void hideProgress();
    }

    /**
     * 登录 Presenter
     */
    public static abstract class LoginPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement LoginView. Neither callback is annotated,
         * so the signatures do not rule out a null observer.
         */
        public LoginPresenter(V view) { super(view); }

        /** 验证登录 */
        public abstract void requestVerify(String phone,
                                           String code,
                                           SilentObserver<Void> callback);

        /** 请求验证码 */
        public abstract void requestSms(String phone,
                                        SilentObserver<Void> callback);
    }
}
