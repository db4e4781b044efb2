/*
 * Declares the task center. The view receives sign-in state with vouchers, banners, quotas and
 * task-9 items in one call. It also receives sign-in, task and video reward results, and a load
 * error that carries a numeric code. The abstract presenter loads that state and claims the
 * sign-in, task and video rewards.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Quota;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.callback.SilentObserver;

/**
 * 任务中心 MVP 契约
 */
public class TaskCenterContracts {

    public interface TaskCenterView {
        void showTaskReward(int money, String kind);
        void showSignInfo(boolean signed, boolean recharged,
                          @NonNull int[] vouchers, @NonNull List<RecommendItem> banners,
                          @NonNull List<Quota> quotas,
                          @NonNull List<RecommendItem> task9Items);
        void showVideoReward(boolean success, int money, String message);
        void showSignSuccess(int money);

        /** 显示加载失败 */
        void showLoadError(int code, String message);

        /** 领取任务奖励失败 */
        void showTaskRewardFailure(String message);

        /** 签到失败 */
        void showSignFailure(String message);

        /** 显示第 9 项任务进度 */
        void showTask9Progress(Quota task);
    }

    /**
     * V must implement TaskCenterView, so its methods are callable without a cast.
     */
    public static abstract class TaskCenterPresenter<V extends TaskCenterView> extends BasePresenter<V> {
        public TaskCenterPresenter(V view) { super(view); }

        /** 加载签到信息 */
        public abstract void loadSignInfo();
        /**
         * kind must be non-null and is a String, the same type as the kind showTaskReward later
         * receives.
         */
        public abstract void claimTaskReward(@NonNull String kind);
        /**
         * Only onSubscribe and onComplete reach this callback, which must be non-null.
         */
        public abstract void signIn(@NonNull SilentObserver<String> callback);
        public abstract void claimVideoReward();
    }
}
