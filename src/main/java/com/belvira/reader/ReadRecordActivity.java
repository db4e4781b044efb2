/*
 * Shows the reading history as a paged list. initViews shows the loading state and sets up the
 * title bar and a refresh layout that allows load-more only. initListeners asks the presenter for
 * the first page, which is answered through showFirstPage or showFirstPageError. Each load-more
 * gesture calls loadNextPage, which is answered through appendPage or showNextPageError.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.ReadRecordAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.ReadRecordContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.presenter.ReadLogPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;

import java.util.List;

/**
 * 阅读记录Activity
 */
public class ReadRecordActivity extends BaseActivity<ReadLogPresenter<ReadRecordContracts.ReadRecordView>>
        implements ReadRecordContracts.ReadRecordView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ReadRecordAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ReadRecordActivity.class);
    }

    @Override
    public void initListeners() {
        // presenter comes from initData, so initData has to run before this.
        presenter.loadFirstPage();
    }

    @Override
    public void initData() {
        presenter = new ReadLogPresenter<>(this);
    }

    @Override
    public void initViews() {
        // The loading overlay stays until showFirstPage or showFirstPageError hides it.
        layout.showLoading();

        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("阅读记录");
        titleBar.getLeftImageView().setOnClickListener(view -> finish());
        layout.setTitleBarInnerView(titleBar);

        mRefreshLayout.setBackgroundColor(Color.WHITE);
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-down refresh is off; only scrolling to load more reaches the presenter.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> presenter.loadNextPage());

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void showFirstPage(List<Book> list, boolean hasMore) {
        // Each call builds a new adapter, replacing whatever list was shown. It also sets adapter,
        // which appendPage depends on.
        adapter = new ReadRecordAdapter(context, list);
        mRecyclerView.setAdapter(adapter);

        // When hasMore is false, the layout stops offering further loads.
        mRefreshLayout.setNoMoreData(!hasMore); //禁用使能加载
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void appendPage(List<Book> list, boolean hasMore) {
        // Must follow showFirstPage, which creates adapter; before that, adapter is null.
        adapter.addRecords(list);
        // hasMore decides which refresh-layout call ends this page.
        if (hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageError(String s) {
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, s);
        // Ends the load without the no-more flag, so scrolling again retries the next page.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showFirstPageError(String s) {
        // Passes a null retry action to setErrorRetry.
        layout.setErrorRetry(s, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }
}
