/*
 * Shows a paged list of order records. initData builds the presenter, initViews sets up the title
 * bar and a refresh layout that only loads more, and initListeners asks for the first page. The
 * presenter answers the first request through showFirstPage or showFirstPageError. It answers each
 * later page, triggered by load-more, through appendPage or showNextPageError.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.ConsumeRecordAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.ConsumeRecordContracts;
import com.belvira.modules.model.OrderRecord;
import com.belvira.modules.presenter.BillListPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;

import java.util.List;

public class ConsumeRecordActivity extends BaseActivity<BillListPresenter<ConsumeRecordContracts.ConsumeRecordView>> implements ConsumeRecordContracts.ConsumeRecordView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ConsumeRecordAdapter adapter;

    /**
     * Carries no extras, since the activity reads nothing from its intent.
     */
    public static Intent createConsumeRecordIntent(Context context) {
        return new Intent(context, ConsumeRecordActivity.class);
    }

    @Override
    public void initListeners() {
        // This is the initial load. Its result is expected in showFirstPage.
        presenter.loadFirstPage();
    }

    @Override
    public void initData() {
        presenter = new BillListPresenter<>(this);
    }

    @Override
    public void initViews() {
        layout.showLoading();

        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("资金明细");
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);

        mRefreshLayout.setBackgroundColor(Color.WHITE);
        // Only load-more is enabled, so the list can grow but a pull never reloads it from the
        // top.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        // Every refresh request calls loadNextPage on the presenter.
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            presenter.loadNextPage();
        });
    }

    @Override
    public void showFirstPage(List<OrderRecord> records, boolean hasMore) {
        // The adapter is created only here, replacing any earlier list. appendPage uses it, so
        // showFirstPage must be delivered first.
        adapter = new ConsumeRecordAdapter(context, records);
        mRecyclerView.setAdapter(adapter);
        // Marks the list as finished immediately when the first page is also the last.
        mRefreshLayout.setNoMoreData(!hasMore);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showFirstPageError(String message) {
        // The loading view is hidden so that only the error state remains.
        layout.setErrorRetry(message, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void appendPage(List<OrderRecord> records, boolean hasMore) {
        adapter.addRecords(records);

        // finishLoadMore allows another load-more. The no-more-data variant stops further requests
        // after the last page.
        if(hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageError(String message) {
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, message);
        // Ending the load-more state without marking no more data lets another load-more start.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }
}
