/*
 * Runs the launch sequence. A normal start clears old book cache and updates the cache version. It
 * then shows the user agreement once, asks for permissions at most once per two-day window, offers
 * login, and shows the splash ad on any launch after the first. Every exit path ends in
 * enterMainOrReader, which opens a /read deep link in ReadActivity, starts MainActivity unless
 * TaskChecker reports another task, and finishes this screen. When started with
 * returnForeground=true, it skips all of that and shows only the backup splash ad.
 */
package com.belvira.reader;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import com.permissionx.guolindev.PermissionX;
import com.belvira.modules.ad.SplashAdLoader;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.WelcomeContracts;
import com.belvira.modules.dialogs.AgreementDialog;
import com.belvira.modules.dialogs.LoginDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.CachePresenter;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.PrefsUtils;
import com.belvira.reader.util.TaskChecker;

public class WelcomeActivity extends BaseActivity<CachePresenter<WelcomeContracts.WelcomeView>> implements WelcomeContracts.WelcomeView, SplashAdLoader.SplashCallback {
    @BindView(R.id.splashAdBox) FrameLayout mSplashAdBox;
    /**
     * Set by an ad click. The next onResume clears it and leaves the splash, so returning from the
     * ad's target moves on instead of staying on this screen.
     */
    private boolean adClicked;

    /**
     * The first run, when has_show_guide is still false, records the flag and goes straight on
     * without an ad. Every later run shows the splash ad, whose callbacks all lead to
     * enterMainOrReader.
     */
    private void checkGuideShown() {
        SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);
        if (preferences.getBoolean("has_show_guide", false)) {
            showSplashAd();
        } else {
            PrefsUtils.putBoolean(preferences, "has_show_guide", true);
            enterMainOrReader();
        }
    }

    /**
     * Used only for the returnForeground launch. It shows the backup splash instead of the normal
     * one, with this activity as the callback.
     */
    private void showSplashAdOnResume() {
        SplashAdLoader.showBackupSplash(this, mSplashAdBox, this);
    }

    private void showSplashAd() {
        SplashAdLoader.showSplash(this, mSplashAdBox, this);
    }

    /**
     * A logged-in user goes straight on. Otherwise, dismissing the login dialog by any means
     * continues to checkGuideShown, so launch goes on whether or not login succeeds.
     */
    private void checkLoginThenEnter() {
        if (User.isLoginState()) {
            checkGuideShown();
        } else {
            Dialog dialog = new LoginDialog(context);
            dialog.setOnDismissListener(dialogInterface -> checkGuideShown());
            dialog.show();
        }
    }

    // 请求软件权限
    private void requestPermissions() {
        // The result callback ignores grantedList and deniedList and continues to
        // checkLoginThenEnter whatever the user chose.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> checkLoginThenEnter());
    }

    /**
     * Button index 0 finishes the activity once the dialog is gone. Any other index stores
     * has_show_agreement, so later launches skip this dialog, and then moves on to the permission
     * check.
     */
    private void showUserAgreement() {
        SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);
        new AgreementDialog(context, (dialog, which) -> {
            if (which == 0) {
                dialog.setOnDismissListener(dialog1 -> finish());
            } else {
                dialog.setOnDismissListener(dialog1 -> {
                    // 写入标记
                    PrefsUtils.putBoolean(preferences, "has_show_agreement", true);
                    // 请求权限
                    requestPermissionsIfDue();
                });
            }
            // The dismiss listener is set first, so the chosen action runs only after the dialog
            // has closed.
            dialog.dismiss();
        }).show();
    }

    /**
     * A deep link whose path is exactly /read loads the saved progress of book b, then overrides
     * it with chapter c parsed by CollectionUtils.parseIntOrZero and page 0. For example,
     * /read?b=42&c=7 opens book 42 at chapter 7, page 0. MainActivity is still considered
     * afterwards, so both can be started.
     */
    private void enterMainOrReader() {
        Uri uri = getIntent().getData();
        if (CollectionUtils.isNotNull(uri) && TextUtils.equals("/read", uri.getPath())){
            Book book = new Book();
            book.id = uri.getQueryParameter("b");
            book.loadProgress();

            book.progress.chapter = CollectionUtils.parseIntOrZero(uri.getQueryParameter("c"));
            book.progress.page = 0;

            startActivity(ReadActivity.newIntent(context, book));
        }

        // MainActivity is started only when TaskChecker.hasOtherTaskRunning returns false for this
        // class name.
        if (!TaskChecker.hasOtherTaskRunning(context, WelcomeActivity.class.getName())) {
            Intent intent = MainActivity.newIntent(context);
            startActivity(intent);
        }
        // The welcome screen finishes on every path through this method.
        finish();
    }

    private void requestPermissionsIfDue() {
        SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);

        // A missing timestamp reads as 0, so the elapsed time is then the full value returned by
        // DateTimes.nowSeconds().
        int lastTs = preferences.getInt("last_request_permission_ts", 0);
        int currentTs = DateTimes.nowSeconds();
        // Permissions are requested again only after twice DateTimes.secondsPerDay() has passed.
        // The time is saved before asking, so a denied request is not repeated inside that window.
        if (currentTs - lastTs >= DateTimes.secondsPerDay() * 2) {
            PrefsUtils.putInt(preferences, "last_request_permission_ts", currentTs);

            requestPermissions();
            return;
        }

        // Inside the window no permission prompt is shown. The flow waits 1200 ms on the main
        // looper and then continues to the login check.
        new Handler(getMainLooper()).postDelayed(this::checkLoginThenEnter, 1200);
    }

    /**
     * With returnForeground=true, initListeners shows only the backup splash ad and skips cache
     * upkeep, agreement, permissions and login.
     */
    public static Intent newIntent(Context context, boolean returnForeground) {
        return new Intent(context, WelcomeActivity.class).putExtra("returnForeground", returnForeground);
    }

    @Override
    public void initListeners() {
        if (getIntent().getBooleanExtra("returnForeground", false)) {
            showSplashAdOnResume();
            return;
        }

        // Cache upkeep runs only on a normal launch, before the agreement or permission flow.
        presenter.clearOldBookCache(context);
        presenter.updateCacheVersion(context);
        SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);
        if (preferences.getBoolean("has_show_agreement", false)) {
            // 请求权限
            requestPermissionsIfDue();
        } else {
            // Posted to the ad container's queue, so the agreement dialog opens after the view has
            // been attached.
            mSplashAdBox.post(this::showUserAgreement);
        }
    }

    @Override
    public void initData() {
        presenter = new CachePresenter<>(this);

    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Timeout, skip, time-over and load failure all leave the splash at once through
     * enterMainOrReader. A click instead sets adClicked and waits for onResume.
     */
    @Override
    public void onSplashTimeout() {
        enterMainOrReader();
    }

    @Override
    public void onAdClicked() {
        adClicked = true;
        MobclickAgent.onEvent(context, "ad_click");
    }

    @Override
    public void onAdShow() {
        MobclickAgent.onEvent(context, "ad_show");
    }

    @Override
    public void onAdSkip() {
        enterMainOrReader();
    }

    @Override
    public void onAdTimeOver() {
        enterMainOrReader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            // Cleared before entering, so a later resume does not enter a second time.
            adClicked = false;
            enterMainOrReader();
        }
    }

    @Override
    public void onSplashFail() {
        MobclickAgent.onEvent(context, "ad_error");
        enterMainOrReader();
    }
}
