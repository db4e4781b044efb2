/*
 * Main tabbed screen. A ViewPager2 with swiping turned off holds the fragments delivered to
 * showFragments, and each of the five RadioGroup buttons moves it to a fixed page. The presenter
 * is created in initData and used by initListeners and onStart, so those rely on initData having
 * run first. The MainView callbacks open the launch, reward and upgrade dialogs, EventBus messages
 * pick tabs, and onBackPressed guards leaving the app.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.belvira.modules.adapters.FragmentAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.MainContracts;
import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.LaunchActivityDialog;
import com.belvira.modules.dialogs.LaunchBookDialog;
import com.belvira.modules.dialogs.QuickAppRewardDialog;
import com.belvira.modules.dialogs.UpgradeVersionDialog;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.MainPresenter;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.session.ReaderLauncher;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter<MainContracts.MainView>>
        implements MainContracts.MainView {

    @BindView(R.id.viewpager)
    ViewPager2 mViewPager;
    @BindView(R.id.navigation)
    RadioGroup mNavigation;


    /**
     * Holds the time of the last back press that showed the exit toast, or 0 when no press is
     * pending.
     */
    private long lastBackPressTime = 0;
    private Toast exitToast;


    @NonNull
    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
        mViewPager.setUserInputEnabled(false);
        mNavigation.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initListeners() {
        ReaderActions.register(this);

        // Fragments are requested before the reading check, so the pager gets filled even when
        // startReading returns true.
        presenter.loadFragments();
        // stop here when a pending book was opened directly
        if (ReaderLauncher.startReading(context)) {
            return;
        }
        presenter.checkVersion(context);
    }

    @Override
    public void initData() {
        presenter = new MainPresenter<>(this);
    }

    @Override
    public boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showFragments(List<Fragment> fragments) {
        FragmentAdapter adapter = new FragmentAdapter<>(this, fragments);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void showLaunchDialog(@NonNull RecommendItem item) {
        // linkType 1 opens the activity dialog; any other value opens the book dialog with
        // item.book.
        if (item.linkType == 1) {
            LaunchActivityDialog dialog = new LaunchActivityDialog(context, item);
            dialog.show();
        } else {
            LaunchBookDialog dialog = new LaunchBookDialog(context, item.book);
            dialog.show();
        }
    }

    @Override
    public void showQuickAppReward(int money) {
        QuickAppRewardDialog dialog = new QuickAppRewardDialog(context, money);
        dialog.show();
    }

    @Override
    public void showUpgrade(String url) {
        UpgradeVersionDialog dialog = new UpgradeVersionDialog(context, url);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        User user = User.getUser();
        // Visitors get a bottom sheet instead of the double-press exit. Choice 0 opens
        // UserBindActivity and any other choice finishes. Each action is set as a dismiss
        // listener, so it runs after the sheet has closed.
        if (user.visitor) {
            BottomSheetDialog dialog = new BottomSheetDialog(context,
                    "您的账户目前是游客状态，为了防止您的账户丢失以及资金安全，建议您绑定手机号！",
                    "去绑定手机号", "退出应用", (dialog1, which) -> {
                if (which == 0) {
                    dialog1.setOnDismissListener(dialog2 -> UserBindActivity.start(context));
                } else {
                    dialog1.setOnDismissListener(dialog2 -> finish());
                }
                dialog1.dismiss();
            });
            dialog.show();
        } else {
            // Example: a press at 10000 ms stores the time and shows the toast. A second press at
            // 11500 ms is within 2000 ms and finishes, while one at 12500 ms restarts the wait.
            // Because the field starts at 0, the first press only shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                exitToast = ToastUtils.horizontalTextToast(context, "再次点击退出应用");
            } else {
                // The pending toast is cancelled so it does not stay on screen after finish.
                lastBackPressTime = 0;
                if (exitToast != null) exitToast.cancel();
                finish();
            }
        }
    }

    @OnCheckedChanged(R.id.nav_shelf)
    public void onShelfCheckChanged(boolean checked) {
        // Only the newly checked button acts, and the unchecked call for the previous button is
        // ignored. Pages are store 0, shelf 1, task 2, classify 3, me 4, and false jumps without
        // animation.
        if (checked) mViewPager.setCurrentItem(1, false);
    }

    @OnCheckedChanged(R.id.nav_store)
    public void onStoreCheckChanged(boolean checked) {
        if (checked) mViewPager.setCurrentItem(0, false);
    }

    @OnCheckedChanged(R.id.nav_task)
    public void onTaskCheckChanged(boolean checked) {
        if (checked) mViewPager.setCurrentItem(2, false);
    }

    @OnCheckedChanged(R.id.nav_classify)
    public void onClassifyCheckChanged(boolean checked) {
        if (checked) mViewPager.setCurrentItem(3, false);
    }

    @OnCheckedChanged(R.id.nav_me)
    public void onMeCheckChanged(boolean checked) {
        if (checked) mViewPager.setCurrentItem(4, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        // what values 1 to 5 check store, shelf, task, classify and me, and that button's check
        // handler then moves the pager. For example, what=2 checks nav_shelf and shows page 1. Any
        // other value is ignored.
        if (message.what == 1) {
            mNavigation.check(R.id.nav_store);
        } else if (message.what == 2) {
            mNavigation.check(R.id.nav_shelf);
        } else if (message.what == 3) {
            mNavigation.check(R.id.nav_task);
        } else if (message.what == 4) {
            mNavigation.check(R.id.nav_classify);
        } else if (message.what == 5) {
            mNavigation.check(R.id.nav_me);
        }
    }

    @Override
    protected void onStart() {
        // This runs on every start, so the launch recommendation and reward checks repeat each
        // time the screen becomes visible again.
        super.onStart();
        presenter.loadLaunchRecommend(context);
        presenter.checkQuickAppReward(context);
    }
}
