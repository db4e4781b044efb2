package com.belvira.modules.contract;

import com.belvira.modules.base.BasePresenter;
import com.belvira.reader.callback.SilentObserver;

/**
 * The presenter covers account binding, code sending and code verification; each reports its
 * outcome through a SilentObserver.
 */
public class MobileLoginContracts {

    /** 反馈页视图回调 */
    public interface MobileLoginView {
        void showEmptyState();
        void showSuccess(String message);
        void showReason(String reason);

        /** 隐藏加载指示器 */
        void hideLoading();
    }

    /**
     * 反馈 Presenter
     */
    public static abstract class MobileLoginPresenter<V> extends BasePresenter<V> {
        public MobileLoginPresenter(V view) { super(view); }

        /** 绑定账号 */
        public abstract void bindAccount(String loginName,
                                         String loginToken,
                                         String loginUrl,
                                         String loginPrompt,
                                         SilentObserver<Void> observer);

        /** 验证验证码 */
        public abstract void verifyCode(String recipient,
                                        String code,
                                        SilentObserver<Void> observer);

        /** 发送验证码 */
        public abstract void sendCode(String recipient,
                                      SilentObserver<Void> observer);
    }
}
