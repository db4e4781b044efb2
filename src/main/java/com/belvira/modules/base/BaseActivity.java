/*
 * Base activity that builds every screen the same way: onCreate wraps the subclass layout in a
 * BaseLayout, binds views with ButterKnife, then calls initViews, initData and initListeners in
 * that order. It also pins the font scale to 1 and reports page start and end to MobclickAgent
 * unless a subclass opts out. It keeps one loading dialog reference that the show and hide methods
 * share.
 */
package com.belvira.modules.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.modules.dialogs.LoadingDialog;
import com.belvira.modules.widgets.BaseLayout;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.WindowUtils;

/**
 * Activity 基类
 * @param <P> Presenter 的子类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    /**
     * Relies on the context field, which is assigned in onCreate, so it must not be called before
     * onCreate has run.
     */
    public void showLoadingDialog(String tip, Disposable disposable) {
        loadingDialog = new LoadingDialog(context, tip);
        loadingDialog.setDisposable(disposable);
        loadingDialog.show();
    }

    /**
     * Subclasses return true to skip only the page start and end calls; the session calls in
     * onResume and onPause still run.
     */
    public boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // 固定字体缩放比例，不跟随系统设置
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void hideLoadingDialog(@Nullable DialogInterface.OnDismissListener onDismiss) {
        // The dismiss listener is attached only when a dialog is showing, so onDismiss never fires
        // if nothing was shown; the field is cleared either way.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setOnDismissListener(onDismiss);
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 存放 Presenter 的子类对象
     */
    public P presenter;
    /**
     * 视图框架
     */
    public BaseLayout layout;
    /**
     * 上下文
     */
    public Context context;

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 获取布局 id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 获取数据
     */
    public abstract void initData();

    /**
     * 设置监听器
     */
    public abstract void initListeners();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The policy applies process-wide and replaces any VM policy set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 使用空的 VmPolicy，不做任何检测
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .build());
        }
        WindowUtils.setTransparentBarsLight(getWindow());
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // context must be set before BaseLayout is built below and before any loading dialog is
        // shown; presenter is never assigned in this class.
        context = this;
        layout = new BaseLayout(context,getLayoutId());
        setContentView(layout);

        // Binding must follow setContentView so the views exist; the three init hooks then run
        // with bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
    }
    @Override
    protected void onDestroy() {
        ReaderActions.release(this);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        // Page end uses the same simple class name as onResume, so each page start is closed by a
        // matching end.
        if (!isStatisticsDisabled()) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        if (!isStatisticsDisabled()) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }
}
