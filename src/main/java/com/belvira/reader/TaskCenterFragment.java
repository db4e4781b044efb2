/*
 * Drives the task-center screen: a seven-cell sign-in grid, an image banner, a set of reward task
 * rows, a three-column recommendation grid and a rewarded-video task. Each refresh goes through
 * presenter.loadSignInfo, and its result arrives in showSignInfo, which rebuilds the grids, task
 * rows and banner and starts a sign-in when the day is not yet signed. Task rewards are claimed
 * through the presenter and answered in showTaskReward or showTaskRewardFailure. The video task
 * runs through the ad load, cache, show, complete and close callbacks in that order, and it claims
 * a reward only after the video played to its end.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.module.selectors.RadiusFrameLayout;
import com.module.selectors.RadiusTextView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.DepthPageTransformer;
import com.belvira.modules.adapters.vh.GridRecommendVH;
import com.belvira.modules.adapters.vh.SignInfoViewHolder;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.TaskCenterContracts;
import com.belvira.modules.dialogs.SignSuccessDialog;
import com.belvira.modules.dialogs.TaskCenterInfoDialog;
import com.belvira.modules.model.Quota;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.SignPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.me.TaskItem;
import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.Logger;
import com.belvira.reader.util.ResourceUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.umeng.analytics.MobclickAgent;

/**
 * 任务中心页面：签到、任务列表与激励视频
 */
public class TaskCenterFragment extends BaseFragment<SignPresenter<TaskCenterContracts.TaskCenterView>> implements TaskCenterContracts.TaskCenterView, TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Sign-in grid whose cells come from createSignInDelegate and signStatuses.
     */
    @BindView(R.id.collection_view)
    UICollectionView mUICollectionView;
    @BindView(R.id.banner)
    Banner<RecommendItem, TaskBannerAdapter> mBanner;
    @BindView(R.id.year_vip)
    RadiusTextView mYearVip;
    @BindView(R.id.first_recharge)
    RadiusFrameLayout mFirstRecharge;
    @BindView(R.id.task1)
    TaskItem mTaskItem1;
    @BindView(R.id.task2)
    TaskItem mTaskItem2;
    @BindView(R.id.task3)
    TaskItem mTaskItem3;
    @BindView(R.id.task7)
    TaskItem mTaskItem7;
    @BindView(R.id.task8)
    TaskItem mTaskItem8;
    @BindView(R.id.task9)
    TaskItem mTaskItem9;
    /**
     * Recommendation grid shown with task 9, filled from recommendList through
     * createRecommendDelegate.
     */
    @BindView(R.id.recommends_view_attach_task9)
    UICollectionView mRecommendsViewAttachTask9;

    /**
     * The same list instance is used for the fragment's whole life, because showSignInfo clears
     * and refills it rather than replacing it.
     */
    private List<RecommendItem> recommendList;

    /**
     * One status per sign-in cell. The sign-in grid has 7 spans, so seven entries fill exactly one
     * row. Each sign-in info result replaces the whole array.
     */
    private int[] signStatuses = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Set in onRewardVideoAdLoad, shown in onRewardVideoCached and dropped in onAdClose, so each
     * watch works with a freshly loaded ad.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * True only between onVideoComplete and the next onAdClose or loadRewardVideo. onAdClose reads
     * it, so a skipped video claims nothing.
     */
    private boolean rewardPending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    public void initListeners() {
        ReaderActions.register(this);
        // Must exist before the recommend delegate is attached, because getItemCount reads its
        // size.
        recommendList = new ArrayList<>();
        // Both delegates read signStatuses and recommendList each time they are asked, so later
        // reloadData calls pick up new contents without new delegates.
        mUICollectionView.setDelegate(createSignInDelegate());
        mRecommendsViewAttachTask9.setDelegate(createRecommendDelegate());
        // The loading state stays until showSignInfo, showLoadError or a logged-out path hides it.
        layout.showLoading();
    }

    @Override
    public void initData() {
        presenter = new SignPresenter<>(this);
    }

    @OnClick(R.id.first_recharge)
    public void firstRecharge() {
        startActivity(WebActivity.getStartIntent(context, ApiClient.staticHost() + "/upload/appinstall/html5/FirstPayWelfare.html"));
    }

    @Override
    public void initViews() {
        layout.getTitleBar().setBackgroundColor(ResourceUtils.getColor(context, R.color.themeColor));

        // The inner title bar hides its left icon, and its second right icon opens the info
        // dialog.
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("任务中心");
        titleBar.getLeftImageView().setVisibility(View.GONE);
        titleBar.getRightImageView2().setImageResource(R.drawable.icon_task_center_3);
        titleBar.getRightImageView2().setOnClickListener(v -> new TaskCenterInfoDialog(context).show());
        layout.setTitleBarInnerView(titleBar);

        mBanner.setIndicator(new CircleIndicator(context));
        mBanner.setPageTransformer(new DepthPageTransformer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@NonNull Message msg) {
        // Code 29 reloads without touching the loading or error state, code 6 clears the error
        // state and shows loading before reloading, and code 7 shows the same login error state as
        // a logged-out onResume. Any other code is ignored.
        if (msg.what == 29) {
            presenter.loadSignInfo();
        } else if (msg.what == 6) {
            layout.setErrorStateVisible(false);
            layout.setLoadingVisible(true, false);
            presenter.loadSignInfo();
        } else if (msg.what == 7) {
            layout.setErrorAction("", "去登录", v -> MobileLoginActivity.start(context));
            layout.setErrorStateVisible(true);
            layout.setLoadingVisible(false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the grid and task rows refresh after returning from
        // recharge, reading or binding screens.
        if (User.isLoginState()) {
            presenter.loadSignInfo();
        } else {
            layout.setErrorAction("", "去登录", v -> MobileLoginActivity.start(context));
            layout.setErrorStateVisible(true);
            layout.setLoadingVisible(false, true);
        }
    }

    @Override
    public void showSignInfo(boolean signed, boolean recharged, @NonNull int[] statuses, @NonNull List<RecommendItem> banners, @NonNull List<Quota> quotas, @NonNull List<RecommendItem> hotItems) {
        // The array is kept by reference, and its length sets how many sign-in cells the grid
        // shows.
        this.signStatuses = statuses;
        recommendList.clear();
        recommendList.addAll(hotItems);
        mUICollectionView.reloadData();
        mRecommendsViewAttachTask9.reloadData();
        bindTasks(quotas);
        // The banner adapter is created only on the first result; later results put their data
        // into it.
        if (mBanner.getAdapter() == null) {
            mBanner.setAdapter(new TaskBannerAdapter(banners));
        } else {
            mBanner.setDatas(banners);
        }
        // The first-recharge offer is only for users who have not recharged yet.
        if (recharged) {
            mFirstRecharge.setVisibility(View.GONE);
            // An endToEnd of 0 is ConstraintLayout's parent id, so the year-VIP view's end is
            // constrained to the parent. Nothing here shows the first-recharge view again once it
            // is hidden.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mYearVip.getLayoutParams();
            layoutParams.endToEnd = 0;
            mYearVip.setLayoutParams(layoutParams);
        }
        if (!signed) {
            // showSignSuccess reloads sign info, so this automatic sign-in runs again only if the
            // next result still reports signed as false.
            doSignIn();
        }
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showSignSuccess(int money) {
        // Reloads so the grid shows the new sign state, then shows the dialog with the amount.
        presenter.loadSignInfo();
        new SignSuccessDialog(context, money).show();
    }

    @Override
    public void showSignFailure(String msg) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void showTaskRewardFailure(String text) {
        dismissLoadingDialog();
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, text);
    }

    @Override
    public void showTaskReward(int money, String kind) {
        dismissLoadingDialog();
        ToastUtils.verticalIconToast(context, R.drawable.icon_toast_1, "+%d书豆", money);
        // State 2 is the state given to a task once its reward is granted here. Kind 7 is not
        // matched; the video task is updated through showVideoReward. Unknown kinds only get the
        // toast.
        Quota result = new Quota(kind, 2);
        if (TextUtils.equals(kind, "1")) {
            mTaskItem1.setTaskResult(result);
        } else if (TextUtils.equals(kind, "2")) {
            mTaskItem2.setTaskResult(result);
        } else if (TextUtils.equals(kind, "3")) {
            mTaskItem3.setTaskResult(result);
        } else if (TextUtils.equals(kind, "8")) {
            mTaskItem8.setTaskResult(result);
        } else if (TextUtils.equals(kind, "9")) {
            mTaskItem9.setTaskResult(result);
        }
    }

    @Override
    public void showVideoReward(boolean success, int money, String message) {
        // Closes the dialog that onAdClose opened before claiming.
        dismissLoadingDialog();
        if (success) {
            ToastUtils.verticalIconToast(context, R.drawable.icon_toast_1, "+%d书豆", money);
            // Bumps the local play count before refreshing, so task 7's progress reflects this
            // reward. A failed claim leaves the count unchanged.
            ReadConfig.increaseVideoPlayCount();
            refreshVideoTaskProgress();
        } else {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, message);
        }
    }

    @Override
    public void showLoadError(int code, String text) {
        // Code -1 offers a login action; every other code offers a retry with the given text.
        if (code == -1) {
            layout.setErrorAction("", "去登录", v -> MobileLoginActivity.start(context));
        } else {
            // The retry repeats the full-load path: error hidden, loading shown, then sign info
            // reloaded.
            layout.setErrorRetry(text, v -> {
                layout.setErrorStateVisible(false);
                layout.setLoadingVisible(true, false);
                presenter.loadSignInfo();
            });
        }
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @OnClick(R.id.year_vip)
    public void toYearVip() {
        startActivity(WebActivity.getStartIntent(context, ApiClient.staticHost() + "/upload/appinstall/html5/SVIP.html"));
    }

    @Override
    public void showTask9Progress(Quota product) {
        // The given quota replaces task 9's row state as is.
        mTaskItem9.setTaskResult(product);
    }

    private void doSignIn() {
        presenter.signIn(new SilentObserver<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Hands the subscription's disposable to the loading dialog, which onComplete
                // closes.
                showLoadingDialog("正在签到", disposable);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    private void refreshVideoTaskProgress() {
        // Example: a count of 2 gives state 1 and the text "已完成2/3". A count of 3 or more gives
        // state 2, the same state that showTaskReward gives to claimed tasks.
        int videoPlayCount = ReadConfig.getVideoPlayCount();
        Quota videoTask = new Quota("7", videoPlayCount < 3 ? 1 : 2);
        mTaskItem7.setTaskResult(videoTask);
        ViewUtils.setFormattedText(mTaskItem7.getTaskDesc(), "每日3次 已完成%d/3", videoPlayCount);
    }

    /**
     * The dialog is dismissed by showTaskReward or showTaskRewardFailure when the presenter answers.
     */
    private void claimTaskReward(String kind) {
        showLoadingDialog("正在领取书豆", null);
        presenter.claimTaskReward(kind);
    }

    private void bindTasks(@NonNull List<Quota> tasks) {
        // Only kinds 1, 2, 3, 7, 8 and 9 are bound; other kinds are skipped. If a kind repeats,
        // the later quota's listeners and state win.
        for (Quota task : tasks) {
            if (TextUtils.equals(task.kind, "7")) {
                // Task 7's claim button starts a rewarded video rather than a direct claim, and it
                // gets no to-do listener.
                mTaskItem7.setToGetListener(v -> loadRewardVideo());
                mTaskItem7.setTaskResult(task);
            } else if (TextUtils.equals(task.kind, "1")) {
                mTaskItem1.setToDoListener(v -> RechargeActivity.start(context));
                // The lambda captures this quota, so the claim sends the kind that was bound here.
                mTaskItem1.setToGetListener(v -> claimTaskReward(task.kind));
                mTaskItem1.setTaskResult(task);
            } else if (TextUtils.equals(task.kind, "2")) {
                mTaskItem2.setToDoListener(v -> ReaderActions.startReadTask());
                mTaskItem2.setToGetListener(v -> claimTaskReward(task.kind));
                mTaskItem2.setTaskResult(task);
            } else if (TextUtils.equals(task.kind, "3")) {
                mTaskItem3.setToDoListener(v -> ReaderActions.startReadTask());
                mTaskItem3.setToGetListener(v -> claimTaskReward(task.kind));
                mTaskItem3.setTaskResult(task);
            } else if (TextUtils.equals(task.kind, "8")) {
                mTaskItem8.setToDoListener(v -> UserBindActivity.start(context));
                mTaskItem8.setToGetListener(v -> claimTaskReward(task.kind));
                mTaskItem8.setTaskResult(task);
            } else if (TextUtils.equals(task.kind, "9")) {
                // Task 9 gets only a claim listener; its progress comes from showTask9Progress.
                mTaskItem9.setToGetListener(v -> claimTaskReward(task.kind));
                mTaskItem9.setTaskResult(task);
            }
        }
    }

    @NonNull
    private UICollectionView.SectionDelegate createSignInDelegate() {
        return new UICollectionView.SectionDelegate() {
            @Override
            public int getSectionCount() {
                return 1;
            }

            @Override
            public int getItemCount(int section) {
                // The count is seven until a result supplies an array of another length.
                return signStatuses.length;
            }

            @Override
            public int getSpanCount() {
                // With seven spans and a span size of 1 for every cell, each row holds seven
                // cells.
                return 7;
            }

            @Override
            public int getSpanSize(UICollectionView.SectionPosition sectionPos) {
                return 1;
            }

            @Override
            public int getItemViewType(UICollectionView.SectionPosition sectionPos) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SignInfoViewHolder(context, parent);
            }

            // Leaves the offsets untouched, so the sign-in cells get no extra spacing.
            @Override
            public void getItemOffsets(@NonNull Rect outRect, UICollectionView.SectionPosition position) {
            }

            // position.item stays below signStatuses.length because of getItemCount, so the index
            // is in range.
            @Override
            public void bindViewHolder(RecyclerView.ViewHolder viewHolder, UICollectionView.SectionPosition position) {
                ((SignInfoViewHolder) viewHolder).bindSignInfo(position.item, signStatuses[position.item]);
            }
        };
    }

    @NonNull
    private UICollectionView.SectionDelegate createRecommendDelegate() {
        return new UICollectionView.SectionDelegate() {
            @Override
            public int getSectionCount() {
                return 1;
            }

            @Override
            public int getItemCount(int section) {
                // An empty list gives an empty grid.
                return recommendList.size();
            }

            @Override
            public int getSpanCount() {
                return 3;
            }

            @Override
            public int getSpanSize(UICollectionView.SectionPosition sectionPos) {
                return 1;
            }

            @Override
            public int getItemViewType(UICollectionView.SectionPosition sectionPos) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GridRecommendVH(context, parent);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, UICollectionView.SectionPosition position) {
                // 三列网格：把总间距平均分到每列的左右两侧
                int space = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 25);
                // For example, if space is 75 px then space / 3 is 25. Column 0 gets left 0 and
                // right 50, column 1 gets 25 and 25, and column 2 gets 50 and 0, so every column
                // loses the same 50 px. The integer division drops any remainder.
                int pos = position.item % 3;
                outRect.left = pos * (space / 3);
                outRect.right = (2 - pos) * (space / 3);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder viewHolder, UICollectionView.SectionPosition position) {
                ((GridRecommendVH) viewHolder).bindRecommendTitle(recommendList.get(position.item), true);
            }
        };
    }

    /**
     * Banner pages show each item's image, with a placeholder while it loads, and a tap opens the
     * item.
     */
    private class TaskBannerAdapter extends BannerImageAdapter<RecommendItem> {
        public TaskBannerAdapter(List<RecommendItem> datas) {
            super(datas);
        }

        @Override
        public void onBindView(BannerImageHolder holder, RecommendItem data, int position, int size) {
            ImageLoader.loadImageWithPlaceholder(context, data.image, R.drawable.shelf_header_pic, holder.imageView);
            holder.itemView.setOnClickListener(v -> data.open(context));
        }
    }

    private void loadRewardVideo() {
        // Clears any flag from an earlier watch, so only this video's completion can lead to a
        // claim.
        rewardPending = false;
        // The dialog closes in onRewardVideoCached on success or in onError on failure.
        showLoadingDialog("正在加载视频", null);
        // Asks for one vertical ad that accepts a 1080x1920 image, with the code id taken from
        // SyncApi.getIdTwo.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(SyncApi.getIdTwo())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(TTAdConstant.VERTICAL)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // This fragment receives the load callbacks: onError, onRewardVideoAdLoad, then
        // onRewardVideoCached.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, this);
    }

    /**
     * Load-failure path: it closes the loading dialog and reports, and no ad is stored.
     */
    @Override
    public void onError(int code, String msg) {
        Logger.logInfo("onError");
        MobclickAgent.onEvent(context, "video_ad_error");
        dismissLoadingDialog();
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "视频加载失败");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    /**
     * The ad is only stored here; it is shown once onRewardVideoCached reports it cached.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd v) {
        Logger.logInfo("onRewardVideoAdLoad");
        rewardVideoAd = v;
    }

    /**
     * Sets this fragment as the interaction listener before showing, so the complete, skip and
     * close callbacks reach it.
     */
    @Override
    public void onRewardVideoCached() {
        Logger.logInfo("onRewardVideoCached");
        dismissLoadingDialog();
        rewardVideoAd.setRewardAdInteractionListener(this);
        rewardVideoAd.showRewardVideoAd(getActivity());
    }

    @Override
    public void onAdShow() {
        Logger.logInfo("onAdShow");
        MobclickAgent.onEvent(context, "video_ad_show");
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.logInfo("onAdVideoBarClick");
        MobclickAgent.onEvent(context, "video_ad_click");
    }

    @Override
    public void onAdClose() {
        Logger.logInfo("onAdClose");
        MobclickAgent.onEvent(context, "video_ad_close");
        // Claims only when onVideoComplete fired for this ad, and clears the flag first so a
        // second close cannot claim twice. The result returns in showVideoReward.
        if (rewardPending) {
            rewardPending = false;
            showLoadingDialog("正在领取书豆", null);
            presenter.claimVideoReward();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    /**
     * This is the only place that makes a reward claimable.
     */
    @Override
    public void onVideoComplete() {
        Logger.logInfo("onVideoComplete");
        MobclickAgent.onEvent(context, "video_play_finish");
        rewardPending = true;
    }

    /**
     * Leaves rewardPending as it is and only reports the playback failure.
     */
    @Override
    public void onVideoError() {
        Logger.logInfo("onVideoError");
        MobclickAgent.onEvent(context, "video_play_error");
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "视频播放失败");
    }

    /**
     * Leaves rewardPending false, so closing after a skip claims nothing.
     */
    @Override
    public void onSkippedVideo() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "观看完整视频才能领取奖励哦~");
    }
}
