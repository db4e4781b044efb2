/*
 * Declares phone binding. The view gets code-sent and bind-success signals, plus separate failure
 * messages for binding and for sending a code. The abstract presenter has one method per request,
 * each taking the phone number and a SilentObserver.
 */
package com.belvira.modules.contract;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/** MVP 契约：抽象 View 和 Presenter 之间的交互接口 */
public class UserBindContracts {

    /** 绑定手机号页视图回调 */
    public interface UserBindView {
        void showBindFailure(String message);
        void showSendCodeFailure(String message);
        void showBindSuccess();
        /**
         * Takes no argument, so the view learns only that a code went out.
         */
        void showCodeSent();
    }

    /**
     * 绑定手机号 Presenter
     */
    public static abstract class UserBindPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so the view need not implement UserBindView. Neither callback is annotated,
         * so the signatures do not rule out a null observer.
         */
        public UserBindPresenter(V view) { super(view); }

        /** 绑定手机号 */
        public abstract void bindPhone(String phone,
                                       String code,
                                       SilentObserver<Void> callback);

        /** 请求验证码 */
        public abstract void sendCode(String phone,
                                      SilentObserver<Void> callback);
    }
}
