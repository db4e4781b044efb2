/*
 * Runs the reading screen for the one book passed in its launch intent. loadBook, called from
 * initListeners, sets the book on the page loader, opens the local catalog first and the remote
 * one after, and starts the info and recommendation requests, whose results come back through the
 * read-view callbacks. The loader's page and chapter events drive progress tracking, the read log,
 * the chapter-end recommendation grid and the welfare views. Reading position lives in
 * book.progress, is written on each settled page turn, and is saved and reported on pause and used
 * by the back flow. readStartTime stays 0 until the first page is ready, and rewardPending carries
 * a finished video from playback to the ad close event.
 */
package com.belvira.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.belvira.modules.adapters.AdjustNightModeCatalogAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.ReadContracts;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.ReadLogManager;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.dialogs.ChapterRecommendDialog;
import com.belvira.modules.dialogs.ReadBackRecommendDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.ReadRecord;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.BookPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.read.ChapterEndGridRecommendViewHolder;
import com.belvira.modules.widgets.read.PageLoader;
import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.modules.widgets.read.ReadSettingsDialog;
import com.belvira.modules.widgets.read.RewardDialog;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ItemClickListener;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.session.ReadDurationStats;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.Logger;
import com.belvira.reader.util.ResourceUtils;
import com.belvira.reader.util.TaskChecker;
import com.belvira.reader.util.ViewUtils;
import com.belvira.reader.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.umeng.analytics.MobclickAgent;

/**
 * One object serves as the presenter's read view, the page view's touch listener, the loader's
 * resource source and event listener, the catalog's click listener and the rewarded video ad
 * listener, so most methods here are callbacks from those parts.
 */
public class ReadActivity extends BaseActivity<BookPresenter<ReadContracts.ReadView>>
        implements ReadContracts.ReadView, PageView.TouchListener, PageLoader.PageResources,
        PageLoader.OnPageLoaderListener, ItemClickListener<SimpleItem, AdjustNightModeCatalogAdapter.VH>,
        TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.pageView)
    PageView mPageView;
    @BindView(R.id.chapter_recommends)
    UICollectionView mChapterEndRecommendView;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.reverse)
    TextView mReverse;
    @BindView(R.id.join_welfare)
    RadiusTextView mJoinWelfare;
    @BindView(R.id.welfare_box)
    View mWelfareBox;
    @BindView(R.id.welfare_block)
    View mWelfareBlock;

    @BindView(R.id.catalog_box)
    View mCatalogBox;
    @BindView(R.id.catalogView)
    RecyclerView mCatalogView;

    /**
     * Set when a rewarded video plays to the end and consumed in onAdClose, which asks for the
     * reward only then; loadRewardVideo clears it so a new load starts with nothing pending.
     */
    private boolean rewardPending;
    /**
     * Held from onRewardVideoAdLoad until onRewardVideoCached shows it, and cleared again in
     * onAdClose.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * The same list object is handed to the catalog adapter and to pageLoader.setChapters, and it
     * is refilled in place rather than replaced; syncProgressToServer looks up the saved chapter
     * index in it.
     */
    private List<SimpleItem> chapters = new ArrayList<>();
    /**
     * Filled only by showBackRecommends for the open book; when it is empty, the back and
     * add-to-shelf flows finish without the recommendation dialog.
     */
    private List<RecommendItem> backRecommends = new ArrayList<>();
    /**
     * At most the first three items appear in the chapter-end grid; while it is empty,
     * getPageImage returns null and getTailHeight returns -1.
     */
    private List<RecommendItem> chapterEndRecommends = new ArrayList<>();
    /**
     * Read from the intent in loadBook. Its progress object is filled by bindBookInfo when null
     * and is then updated in place by page events before being saved.
     */
    private Book book;
    /** 阅读起始时间 */
    private int readStartTime = 0;

    /**
     * Taken from the page view in initListeners and set to null in onDestroy, which is why several
     * callbacks check it for null.
     */
    private PageLoader pageLoader;
    private AdjustNightModeCatalogAdapter catalogAdapter;
    private LinearLayoutManager catalogLayoutManager;
    /**
     * Handle of the in-flight chapter recommendation request; requestChapterRecommend disposes it
     * before starting another, so only the newest chapter's request can still answer.
     */
    private Disposable chapterRecommendRequest;

    @Override
    public void initListeners() {
        // Both loader listeners are set before loadBook, so any events raised while the book opens
        // reach this activity.
        ReaderActions.register(this);
        pageLoader = mPageView.getPageLoader();
        pageLoader.setCallback(this);
        pageLoader.setOnPageLoaderListener(this);

        loadBook();
    }

    @Override
    public void initData() {
        presenter = new BookPresenter<>(this);
    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
        mPageView.setTouchListener(this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //禁止用手势打开、关闭抽屉
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED); //打开时，允许用手势关闭
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //关闭时，禁止用手势打开
            }
        });

        // This runs before the catalog adapter exists; applyNightMode skips the adapter refresh
        // while it is null.
        applyNightMode();

        catalogLayoutManager = new LinearLayoutManager(context);
        mCatalogView.setLayoutManager(catalogLayoutManager);
        // The delegate reads chapterEndRecommends each time it is asked, so calling reloadData
        // after the list changes is enough to refresh the grid.
        mChapterEndRecommendView.setDelegate(createRecommendDelegate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public void onBuyChapterClick() {
        // The auto-buy flag and the chapter both come from the page on screen, so the purchase
        // applies to the chapter being shown.
        boolean autoBuy = pageLoader.getCurPage().isAutoBuy();
        SimpleItem chapter = pageLoader.getCurPage().getChapter();
        presenter.requestBuyChapter(book.id, chapter.id, autoBuy, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable request) {
                showLoadingDialog("正在购买" + chapter.title, request);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @Override
    public void onBuyBookClick() {
        presenter.requestBuyBook(book.id, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable request) {
                showLoadingDialog("正在购买", request);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @Override
    public void onRetryClick() {
        pageLoader.gotoChapter(pageLoader.getChapterIndex());
    }

    @Override
    public void onLoginClick() {
        startActivity(MobileLoginActivity.createIntent(context));
    }

    @Override
    public void onAutoBuyClick() {
        pageLoader.toggleAutoBuy();
    }

    @Override
    public void onVideoClick() {
        // Videos need a logged-in user; without one, the login screen opens and no ad is loaded.
        if (User.isLoginState()) {
            loadRewardVideo();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }

    @Override
    public void onTapMiddle() {
        if (pageLoader.hasLoaded()) {
            // The settings dialog takes the current page position and page count, so it is offered
            // only once the loader has pages; otherwise a toast reports the catalog failure.
            new ReadSettingsDialog(context, book.title, pageLoader.getPagePosition(), pageLoader.getPageCount()).show();
        } else {
            ToastUtils.horizontalToast(context, 2, "书籍目录加载失败，请重试！");
        }
    }

    @OnClick({R.id.join_welfare, 2131297048})
    public void joinWelfare() {
        WebActivity.start(context, "http://static.reader.example/upload/appinstall/html5/SVIP.html");
    }

    @OnClick(R.id.reverse)
    public void reverseCatalogView() {
        if (catalogLayoutManager == null) {
            return;
        }
        boolean reverse = catalogLayoutManager.getReverseLayout();
        catalogLayoutManager.setReverseLayout(!reverse);
        mReverse.setText(catalogLayoutManager.getReverseLayout() ? "正序" : "倒序");

        if (catalogLayoutManager.getReverseLayout()) {
            mReverse.setText("正序");
            mCatalogView.scrollToPosition(chapters.size() - 1);
        } else {
            mReverse.setText("倒序");
            mCatalogView.scrollToPosition(0);
        }
    }

    /**
     * Runs after each chapter change and once when reading starts. It asks for the current
     * chapter's recommendation, then, for a loaded page, writes the read log and shows or hides
     * the welfare views.
     */
    private void refreshWelfareState() {
        // 加载章节推荐
        requestChapterRecommend();
        // A chapter jump or a turn into an unbuffered chapter lands here before the chapter has
        // loaded; onPageMoved comes again once it has.
        if (pageLoader.getCurPage() == null) {
            return;
        }
        SimpleItem chapter = pageLoader.getCurPage().getChapter();
        // 更新阅读记录
        if (pageLoader.getCurPage().isSuccess()) {
            if (CollectionUtils.isNotNull(chapter)) {
                ReadRecord record = new ReadRecord();
                record.bid = book.id;
                record.cid = chapter.id;
                record.ct = chapter.title;
                ReadLogManager.saveReadLogAsync(record);
            }
        }

        // 显示福利
        if (pageLoader.getCurPage().isVip()) {
            // Each view animates only when its visibility actually changes, so repeated VIP pages
            // don't replay the animation. The countdown starts only when the block slides in, so
            // one countdown runs per appearance.
            if (mWelfareBox.getVisibility() == View.GONE) {
                ViewUtils.showViewWithFade(mWelfareBox, true);
            }
            if (mWelfareBlock.getVisibility() == View.GONE) {
                ViewUtils.slideInView(mWelfareBlock, true);
                startWelfareCountdown();
            }
        } else {
            if (mWelfareBox.getVisibility() == View.VISIBLE) {
                ViewUtils.hideViewWithFade(mWelfareBox, true);
            }
            if (mWelfareBlock.getVisibility() == View.VISIBLE) {
                ViewUtils.slideOutView(mWelfareBlock, true);
            }
        }
    }

    /**
     * Counts down from interval ticks 0, 1, 2 and so on. The first tick, one second after
     * subscribing, shows 5s; tick 5 shows 0s. Tick 6, about seven seconds in, disposes the
     * subscription, shows the label without seconds and slides the block out.
     */
    private void startWelfareCountdown() {
        Observable<Long> request = Observable.interval(1, TimeUnit.SECONDS);
        ApiClient.applyMainSchedule(request)
                .subscribe(new SilentObserver<Long>() {
                    @Override
                    public void onNext(Long num) {
                        if (num <= 5) {
                            ViewUtils.setFormattedText(mJoinWelfare, "限时领取 %ds", 5 - num);
                        } else {
                            dispose();
                            ViewUtils.setFormattedText(mJoinWelfare, "限时领取");
                            ViewUtils.slideOutView(mWelfareBlock, true);
                        }
                    }
                });
    }

    @NonNull
    private UICollectionView.SectionDelegate createRecommendDelegate() {
        return new UICollectionView.SectionDelegate() {
            @Override
            public int getSectionCount() {
                return 1;
            }

            @Override
            public int getSpanSize(UICollectionView.SectionPosition sp) {
                return 1;
            }

            @Override
            public int getSpanCount() {
                return 3;
            }

            @Override
            public int getItemCount(int s) {
                if (CollectionUtils.isNullOrEmpty(chapterEndRecommends)) {
                    return 0;
                }
                return Math.min(chapterEndRecommends.size(), 3);
            }

            @Override
            public int getItemViewType(UICollectionView.SectionPosition sp) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup vg, int t) {
                return new ChapterEndGridRecommendViewHolder(context, vg);
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder h, @NonNull UICollectionView.SectionPosition sp) {
                ChapterEndGridRecommendViewHolder ch = (ChapterEndGridRecommendViewHolder) h;
                ch.bind(chapterEndRecommends.get(sp.item));
            }

            @Override
            public void getItemOffsets(@NonNull Rect offsets, @NonNull UICollectionView.SectionPosition sp) {
                // Offsets are computed for 3 columns across 3 items, the same limits used by
                // getSpanCount and getItemCount.
                ViewUtils.computeGridCellRect(context, offsets, sp.item, 3, 3);
            }
        };
    }

    @Override
    public void onImageDrawn(float top) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mChapterEndRecommendView.getLayoutParams();
        p.topMargin = (int) top;
        mChapterEndRecommendView.setLayoutParams(p);
    }

    @Override
    public void showLocalCatalog(List<SimpleItem> catalog) {
        if (CollectionUtils.isNullOrEmpty(catalog) || book.progress.chapter >= catalog.size()) {
            presenter.loadCatalog(book.id, new SilentObserver<Void>() {
                @Override
                public void onSubscribe(Disposable request) {
                    showLoadingDialog("书籍目录加载中", request);
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog(null);
                }
            });
        } else {
            chapters.addAll(catalog);
            refreshUpdateCount();
            pageLoader.setChapters(chapters);

            presenter.loadCatalog(book.id, null);
        }
    }

    @Override
    public void showCatalog(List<SimpleItem> catalog) {
        // The remote catalog replaces the list contents in place and updates the chapter count;
        // setChapters is skipped once the loader has loaded.
        chapters.clear();
        chapters.addAll(catalog);
        refreshUpdateCount();

        // 更新本地章节
        if (pageLoader.hasLoaded()) {
            return;
        }
        pageLoader.setChapters(chapters);
    }

    @Override
    public void showBackRecommends(String bookId, @NonNull List<RecommendItem> items) {
        // Results whose book id differs from the open book are dropped.
        if (!TextUtils.equals(bookId, book.id)) {
            return;
        }

        backRecommends.clear();
        backRecommends.addAll(items);
    }


    @Override
    public void showChapterRecommend(String bookId, String chapterId, @NonNull RecommendItem recommend) {
        PageLoader pl = pageLoader;
        if (pl == null || pl.getCurPage() == null || pageLoader.getCurPage().getChapter() == null) {
            return;
        }

        if (!TextUtils.equals(pageLoader.getCurPage().getChapter().id, chapterId)) {
            return;
        }

        new ChapterRecommendDialog(context, recommend.book).show();
    }

    @Override
    public void showChapterEndRecommends(String bookId, @NonNull List<RecommendItem> items) {
        if (!TextUtils.equals(bookId, book.id)) {
            return;
        }
        // The grid is reloaded first, so that reloading the current page picks up the new items
        // through getPageImage and getTailHeight.
        chapterEndRecommends.clear();
        chapterEndRecommends.addAll(items);
        mChapterEndRecommendView.reloadData();

        // 强制重绘
        PageLoader pl = pageLoader;
        if (pl != null && pl.hasLoaded()) {
            pl.reloadCurrent();
        }
    }

    @Override
    public void showVideoReward(boolean success, int amount, String message) {
        // This closes the loading dialog opened in onAdClose, whatever the outcome.
        hideLoadingDialog(null);
        if (success) {
            // On a video reward the day's play count is raised and the page redrawn, so the video
            // button follows the count.
            ToastUtils.verticalIconToast(context, R.drawable.icon_toast_1, "+%d书豆", amount);
            ReadConfig.increaseVideoPlayCount();

            mPageView.invalidatePage();
        } else {
            ToastUtils.verticalToast(context, 3, message);
        }
    }

    @Override
    public void onSkippedVideo() {
        ToastUtils.horizontalToast(context, 2, "观看完整视频才能获得奖励哦");
    }

    private void loadRewardVideo() {
        // The ad flow starts here: onRewardVideoAdLoad keeps the ad, onRewardVideoCached shows it,
        // onVideoComplete marks the reward pending and onAdClose claims it; onError ends the flow
        // with a toast. The slot asks for one vertical ad with 1080 by 1920 images, using the code
        // id from SyncApi.getIdOne.
        rewardPending = false;
        showLoadingDialog("正在加载视频", null);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(SyncApi.getIdOne()).setSupportDeepLink(true).setAdCount(1).setOrientation(TTAdConstant.VERTICAL).setImageAcceptedSize(1080, 1920).build();
        TTAdNative ad = TTAdSdk.getAdManager().createAdNative(context);
        ad.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        MobclickAgent.onEvent(context, "video_ad_error");
        hideLoadingDialog(null);
        ToastUtils.horizontalToast(context, 2, "暂无视频可观看");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
    }

    @Override
    public void onRewardVideoCached() {
        // The ad is shown only once cached, with this activity as its interaction listener so that
        // completion and close events arrive here; this relies on onRewardVideoAdLoad having
        // stored the ad first.
        hideLoadingDialog(null);
        rewardVideoAd.setRewardAdInteractionListener(this);
        rewardVideoAd.showRewardVideoAd(this);
    }

    /**
     * Night mode gives a dark grey catalog background and light subtitle text, day mode a white
     * background and title colours; the cover's selected state follows the mode.
     */
    private void applyNightMode() {
        boolean mode = ReadConfig.isNightMode();
        mCatalogBox.setBackgroundColor(mode ? 0xFF333333 : 0xFFFFFFFF);

        applyTextColors(mode, mTitle, mDesc, mAuthor, mCount, mReverse);
        mCover.setSelected(mode);

        // notify catalog view
        if (catalogAdapter != null) {
            catalogAdapter.notifyDataSetChanged();
        }
    }

    private void refreshUpdateCount() {
        ViewUtils.setFormattedText(mCount, "更新至%d章", chapters.size());

        // update catalog view
        if (catalogAdapter != null) {
            catalogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the loader's chapter index, page position and current time into book.progress. It
     * returns true only when the loader has loaded and the chapter index is not -1, so callers
     * save or report only a real position.
     */
    private boolean saveReadProgress() {
        if (pageLoader != null && pageLoader.hasLoaded()) {
            book.progress.chapter = pageLoader.getChapterIndex();
            book.progress.page = pageLoader.getPagePosition();
            book.progress.time = DateTimes.nowSeconds();
            return book.progress.chapter != -1;
        }
        return false;
    }

    /**
     * A real position is stored locally, announced through ReaderActions and reported together
     * with the id of the chapter at that index.
     */
    private void syncProgressToServer() {
        if (saveReadProgress()) {
            ProgressStore.saveProgress(book.progress);
            ReaderActions.onProgressSaved();

            int chapterIndex = book.progress.chapter;
            String chapterId = chapters.get(chapterIndex).id;
            SyncApi.reportReadLog(book.id, chapterId);
        }
    }

    private void bindBookInfo() {
        ImageLoader.loadImage(context, book.image, mCover);
        ViewUtils.setFormattedText(mTitle, book.title);
        ViewUtils.setFormattedText(mDesc, book.desc);
        // A book.finish of 0 gives the ongoing status text; any other value gives the finished
        // text.
        String status = book.finish == 0 ? "连载中" : "已完结";
        ViewUtils.setFormattedText(mAuthor, "%s/著·%s", book.author, status);
        // Progress is loaded here when missing, so the later steps of loadBook and the page events
        // find a progress object to write to.
        if (CollectionUtils.isNull(book.progress)) {
            book.loadProgress();
        }
    }

    private void showBackRecommendDialog() {
        // Closing the recommendation dialog in any way finishes the activity.
        Dialog dialog = new ReadBackRecommendDialog(context, backRecommends);
        dialog.setOnDismissListener((e) -> finish());
        dialog.show();
    }

    private void showAddToShelfDialog() {
        // The dialog cannot be cancelled, so the reader must pick one of the two actions. Each
        // action sets the dismiss listener before dismissing, so the follow-up runs after the
        // dialog is gone: finishing, or the back recommendation dialog when there are
        // recommendations.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("将本书加入书架？");
        builder.setMessage("加入书架，追书不迷路");
        builder.setCancelable(false).setCanceledOnTouchOutside(false).addAction("取消", (dialog, index) -> {
            if (CollectionUtils.isNullOrEmpty(backRecommends)) {
                dialog.setOnDismissListener((e) -> finish());
            } else {
                dialog.setOnDismissListener((e) -> showBackRecommendDialog());
            }
            dialog.dismiss();
        }).addAction("加入书架", (dialog, tag) -> {
            // 保存书架
            book.progress.chapter = pageLoader.getChapterIndex();
            book.progress.page = pageLoader.getPagePosition();
            ApiClient.subscribeIo((e) -> BookShelfItem.insertBookWithProgress(book)).subscribe();

            if (CollectionUtils.isNullOrEmpty(backRecommends)) {
                dialog.setOnDismissListener((e) -> finish());
            } else {
                dialog.setOnDismissListener((e) -> showBackRecommendDialog());
            }
            dialog.dismiss();
        }).create(R.style.QMUI_Dialog).show();
    }

    private void applyTextColors(boolean nightMode, TextView... tvs) {
        for (TextView tv : tvs) {
            if (nightMode) {
                tv.setTextColor(ResourceUtils.getColor(context, R.color.subTitleLight));
            } else {
                tv.setTextColor(ResourceUtils.getColor(context, R.color.title));
            }
        }
    }

    private void loadBook() {
        // The book comes from the "book" extra set by newIntent; a missing book or an empty id
        // closes the screen with a toast.
        book = (Book) getIntent().getSerializableExtra("book");
        if (CollectionUtils.isNull(book) || TextUtils.isEmpty(book.id)) {
            ToastUtils.verticalToast(context, 2, "参数错误 book=null");
            finish();
            return;
        }

        // bind book info
        bindBookInfo();
        Logger.logInfo(new Gson().toJson(book));
        // load book: before the local catalog, which opens the saved chapter at once
        pageLoader.setBook(book);
        presenter.loadLocalCatalog(book.id);

        // bind catalog view
        if (catalogAdapter == null) {
            // The adapter is created on the first load with the shared chapters list. On a later
            // load it is refreshed instead, and a reversed catalog is switched back to normal
            // order, because reverseCatalogView toggles.
            catalogAdapter = new AdjustNightModeCatalogAdapter(context, book.id, chapters, this);
            mCatalogView.setAdapter(catalogAdapter);
        } else {
            catalogAdapter.notifyDataSetChanged();
            if (catalogLayoutManager != null && catalogLayoutManager.getReverseLayout()) {
                reverseCatalogView();
            }
        }

        // load book page content
        mPageView.invalidatePage();

        // Reset so time spent before the first page is shown is not counted. onReady sets the
        // real start.
        readStartTime = 0;
        presenter.loadBookInfo(book);
        backRecommends.clear();

        // 阅读回退弹窗
        presenter.loadBackRecommends(book.id);

        // 章节末推荐
        presenter.loadChapterEndRecommends(book.id);
    }

    private void requestChapterRecommend() {
        // A current page with a chapter is needed, or nothing is requested. The earlier request is
        // disposed and the field cleared before the new request's onSubscribe stores its handle.
        PageLoader pl = pageLoader;
        if (pl == null || pl.getCurPage() == null || pageLoader.getCurPage().getChapter() == null) {
            return;
        }
        if (chapterRecommendRequest != null && !chapterRecommendRequest.isDisposed()) {
            chapterRecommendRequest.dispose();
        }
        chapterRecommendRequest = null;
        presenter.loadChapterRecommend(book.id, pageLoader.getCurPage().getChapter().id, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable request) {
                chapterRecommendRequest = request;
            }
        });
    }

    /**
     * Builds the intent that loadBook expects, with the book under the "book" extra; it is read
     * back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, @NonNull Book book) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("book", book);
        return intent;
    }

    @Override
    public void showBookInfo() {
        // The page redraw is skipped while a turn animation runs, but the book info views are
        // rebound either way.
        if (!mPageView.isPageAnimating()) {
            mPageView.invalidatePage();
        }
        bindBookInfo();
    }

    @Override
    public void showCatalogError(String message) {
        // A catalog error closes the screen only when nothing has loaded yet; a loaded book keeps
        // the pages it has.
        if (!pageLoader.hasLoaded()) {
            ToastUtils.horizontalToast(context, 3, message);
            finish();
        }
    }

    @Override
    public void showRecharge() {
        startActivity(RechargeActivity.newIntent(context));
    }

    @Override
    public void showPurchaseError(String message) {
        ToastUtils.horizontalToast(context, 3, message);
    }

    @Override
    public void onRewardClick() {
        new RewardDialog(context, book.id).show();
    }

    @Override
    @Nullable
    public Bitmap getPageImage() {
        // Draws the grid view into a new ARGB_8888 bitmap of the view's current size, for the
        // loader to paint onto the page; returns null when there is nothing to show.
        if (CollectionUtils.isNullOrEmpty(chapterEndRecommends)) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(mChapterEndRecommendView.getWidth(), mChapterEndRecommendView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.save();
        mChapterEndRecommendView.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    @Override
    public void onEndOfBook() {
        startActivity(ReadEndActivity.newIntent(context, book));
    }

    @Override
    public void onRechargeClick() {
        startActivity(RechargeActivity.newIntent(context));
    }

    @Override
    public int getTailHeight() {
        // A return of -1 tells the loader there is no tail; otherwise it gets the grid view's
        // current height.
        if (CollectionUtils.isNullOrEmpty(chapterEndRecommends)) {
            return -1;
        }
        return mChapterEndRecommendView.getHeight();
    }

    @Override
    public Bitmap getAutoBuyOffIcon() {
        boolean nightMode = ReadConfig.isNightMode();
        // The icon is chosen by the night mode at each call and decoded fresh from resources every
        // time.
        int id = nightMode ? R.drawable.icon_unauto_night : R.drawable.icon_unauto_day;
        return BitmapFactory.decodeResource(getResources(), id);
    }

    @Override
    public Bitmap getAutoBuyOnIcon() {
        boolean nightMode = ReadConfig.isNightMode();
        int id = nightMode ? R.drawable.icon_auto_night : R.drawable.icon_auto_day;
        return BitmapFactory.decodeResource(getResources(), id);
    }

    @Override
    public void onPageTurnStart() {
        // The page view is raised above the recommendation view during a turn; onContentUpdated
        // and onPageStateChanged raise the recommendation view again when the loader has a layout
        // offset.
        mPageView.bringToFront();
    }

    @Override
    public void onPageMoved() {
        Logger.logInfo("onSkipToChapter");
        // The page count is reported only once loaded, but the welfare refresh runs regardless and
        // handles a missing page itself.
        if (pageLoader != null && pageLoader.hasLoaded()) {
            ReaderActions.onChapterSkipped(pageLoader.getPageCount());
        }
        refreshWelfareState();
    }

    @Override
    public void onReady() {
        Logger.logInfo("onStartRead");
        // Reading time first starts here, at the same moment the welfare state is first set.
        readStartTime = DateTimes.nowSeconds();
        refreshWelfareState();
    }

    @Override
    public void onContentUpdated() {
        if (pageLoader.hasLayoutOffset()) {
            mChapterEndRecommendView.bringToFront();
        }
    }

    @Override
    public void onPageStateChanged(boolean cancel, boolean skipToChapter) {
        Logger.logInfo("onFlipAnimComplete : isCancel=%b, newChapter=%b", cancel, skipToChapter);
        // Progress is written on every flip, even a cancelled one, while the welfare state and
        // recommendation refresh only when a completed flip entered a new chapter.
        book.progress.chapter = pageLoader.getChapterIndex();
        book.progress.page = pageLoader.getPagePosition();
        if (!cancel && skipToChapter) {
            refreshWelfareState();
        }

        if (pageLoader.hasLayoutOffset()) {
            mChapterEndRecommendView.bringToFront();
        }
    }

    @Override
    public void onItemClick(int index, SimpleItem chapter, AdjustNightModeCatalogAdapter.VH h) {
        if (!pageLoader.hasLoaded() || pageLoader == null) {
            return;
        }
        // The drawer closes and the page view comes to the front before the jump, so the chapter
        // opens on top.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mPageView.bringToFront();
        pageLoader.gotoChapter(index);
    }

    /**
     * Every close path passes through this override, including the dialog dismiss listeners and
     * loadBook's error exit.
     */
    @Override
    public void finish() {
        // 没有可返回的页面时回到首页
        if (!TaskChecker.hasOtherTaskRunning(context, ReadActivity.class.getName())) {
            startActivity(MainActivity.newIntent(context));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open catalog drawer.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        // Without a saved position (book not loaded, or chapter -1) the screen closes with no
        // dialogs.
        if (!saveReadProgress()) {
            finish();
            return;
        }

        // When the book is on the shelf, only the back recommendations are offered, if
        // any. Otherwise the reader is asked to add the book to the shelf.
        if (SyncActions.isOnShelf(book.id)) {
            if (!CollectionUtils.isNullOrEmpty(backRecommends)) {
                showBackRecommendDialog();
                return;
            }
        } else {
            showAddToShelfDialog();
            return;
        }

        // Reached only for a book on the shelf with no back recommendations.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loader is recycled and cleared before the page view releases its page; the null
        // checks on pageLoader elsewhere depend on this.
        if (pageLoader != null) {
            pageLoader.recycle();
            pageLoader = null;
        }
        if (mPageView != null) {
            mPageView.releasePage();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time counts only after reading has started, and sessions under 60 seconds are dropped. A
        // start of 1000 with a pause at 1090 adds 90 seconds; a pause at 1045 adds nothing.
        // readStartTime isn't reset here, because onResume sets a new start once pages are loaded.
        if (readStartTime != 0) {
            int duration = DateTimes.nowSeconds() - readStartTime;
            if (duration >= 60) {
                ReadDurationStats.addReadDuration(duration);
            }
        }
        // Progress is saved and reported on every pause.
        syncProgressToServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timing restarts on resume only once pages are loaded. Before that, onReady sets the
        // start time.
        if (pageLoader != null && pageLoader.hasLoaded()) {
            readStartTime = DateTimes.nowSeconds();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive fullscreen is applied again each time the window regains focus.
            WindowUtils.setImmersiveFullscreen(getWindow());
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    @Override
    public void showPurchased() {
        pageLoader.gotoChapter(pageLoader.getChapterIndex());
    }

    @Override
    public void onAdShow() {
        MobclickAgent.onEvent(context, "video_ad_show");
    }

    @Override
    public void onAdVideoBarClick() {
        MobclickAgent.onEvent(context, "video_ad_click");
    }

    @Override
    public void onAdClose() {
        MobclickAgent.onEvent(context, "video_ad_close");
        // The reward is claimed only when the video played to completion, so closing earlier gives
        // nothing; the result arrives in showVideoReward.
        if (rewardPending) {
            rewardPending = false;
            showLoadingDialog("正在领取书豆", null);
            presenter.requestVideoReward();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onVideoComplete() {
        MobclickAgent.onEvent(context, "video_play_finish");
        rewardPending = true;
    }

    @Override
    public void onVideoError() {
        MobclickAgent.onEvent(context, "video_play_error");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@NonNull Message msg) {
        // Each message code selects one action, and msg.obj is read only for code 13.
        if (msg.what == 29) {
            readStartTime = DateTimes.nowSeconds();
        } else if (msg.what == 13) {
            mPageView.bringToFront();
            // msg.obj must hold an Integer here; the cast fails for any other object.
            int chapterIndex = (int) msg.obj;
            pageLoader.jumpToPage(chapterIndex);
        } else if (msg.what == 14) {
            mPageView.bringToFront();
            pageLoader.moveToPrevChapter();
        } else if (msg.what == 15) {
            mPageView.bringToFront();
            pageLoader.moveToNextChapter();
        } else if (msg.what == 16) {
            // bind catalog view
            if (pageLoader != null) {
                // The adapter marks the current chapter and the list scrolls to it, clamped so
                // that an index of -1 scrolls to position 0.
                catalogAdapter.setSelectedPosition(pageLoader.getChapterIndex());
                int index = pageLoader.getChapterIndex();
                index = Math.max(index, 0);
                mCatalogView.scrollToPosition(index);
            }
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (msg.what == 17) {
            applyNightMode();
            mChapterEndRecommendView.reloadData();
            // Night mode colours and the grid refresh at once, while the page redraw is posted to
            // the main looper 100 ms later.
            new Handler(getMainLooper()).postDelayed(() -> pageLoader.invalidateIfReady(), 100);
        } else if (msg.what == 18) {
            new RewardDialog(context, book.id).show();
        } else if (msg.what == 19) {
            mPageView.bringToFront();
            pageLoader.reloadWithOffset();
        } else if (msg.what == 20) {
            mPageView.bringToFront();
            pageLoader.reloadWithOffset();
        } else if (msg.what == 21) {
            // redraw
            pageLoader.invalidateIfReady();
        } else if (msg.what == 22) {
            // reset page
            mPageView.reloadPage();
        } else if (msg.what == 23) {
            onBackPressed();
        } else if (msg.what == 28) {
            pageLoader.invalidateIfReady();
            return;
        } else if (msg.what == 27) {
            // redraw
            pageLoader.invalidateIfReady();
        } else if (msg.what == 6) {
            pageLoader.reloadCurrent();
        } else if (msg.what == 30) {
            pageLoader.reloadCurrent();
        }
    }
}
