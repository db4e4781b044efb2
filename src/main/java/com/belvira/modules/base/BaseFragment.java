/*
 * Base fragment that mirrors the activity base: onCreate captures the context, onCreateView wraps
 * the subclass layout in a BaseLayout, and onViewCreated binds views to it before calling
 * initViews, initData and initListeners in order. Page start and end go to MobclickAgent through
 * overridable record methods, and the ButterKnife unbinder is released in onDestroy.
 */
package com.belvira.modules.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.dialogs.LoadingDialog;
import com.belvira.modules.widgets.BaseLayout;
import com.belvira.reader.common.ReaderActions;

/**
 * Fragment 基类
 * @param <P> Presenter 的子类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * Builds the dialog with the context field, which is null until onCreate has run.
     */
    public void showLoadingDialog(String text, Disposable disposable){
        loadingDialog = new LoadingDialog(context, text);
        loadingDialog.setDisposable(disposable);
        loadingDialog.show();
    }
    public boolean isStatisticsDisabled() {
        return false;
    }
    /**
     * Unlike the activity version, this takes no dismiss listener; the field is cleared even when
     * nothing was showing.
     */
    public void dismissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    protected void recordCurrentPageEnd() {
        recordPageEnd(getClass().getSimpleName());
    }
    protected void recordCurrentPageStart() {
        recordPageStart(getClass().getSimpleName());
    }
    /**
     * Protected so subclasses can report a custom page name instead of the class name.
     */
    protected void recordPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }
    protected void recordPageStart(String name) {
        MobclickAgent.onPageStart(name);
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
    @LayoutRes public abstract int getLayoutId();

    /**
     * 获取数据
     */
    public abstract void initData();

    /**
     * 设置监听器
     */
    public abstract void initListeners();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is available here because onCreate follows attach; onCreateView relies on
        // this field when it builds the layout.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        layout = new BaseLayout(context, getLayoutId());
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds against layout, the same object onCreateView returned as the fragment view.
        unbinder = ButterKnife.bind(this, layout);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only page start and end are recorded here; no MobclickAgent.onResume or onPause call is
        // made.
        if (!isStatisticsDisabled()) {
            recordCurrentPageEnd();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!isStatisticsDisabled()) {
            recordCurrentPageStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReaderActions.release(this);
        // The null check covers a fragment whose view was never created; nulling afterwards stops
        // a second unbind, which would throw.
        if (unbinder != null)
            unbinder.unbind();
        unbinder = null;
    }

}
