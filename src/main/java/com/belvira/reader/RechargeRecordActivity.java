/*
 * Shows the user's payment records as a paged list with load-more, and lets the user check the
 * status of a single record. initData creates the OrderPresenter, which initListeners then uses to
 * request the first page. The presenter answers through showFirstPage or showFirstPageError, and
 * then through appendPage or showNextPageError for each further page. A status check starts in
 * onAskClick. If the presenter reports the order as paid, showOrderPaid updates the row, refreshes
 * the account balance and passes finish to the dialog callback.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.RechargeRecordAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.RechargeRecordContracts;
import com.belvira.modules.model.PaymentRecord;
import com.belvira.modules.presenter.OrderPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.SilentObserver;

import java.util.List;

public class RechargeRecordActivity extends BaseActivity<OrderPresenter<RechargeRecordContracts.RechargeRecordView>> implements RechargeRecordContracts.RechargeRecordView, RechargeRecordAdapter.OnAskClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private RechargeRecordAdapter adapter;

    /**
     * Takes no extras, because the list is fetched by the presenter rather than passed in.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, RechargeRecordActivity.class);
    }

    @Override
    public void initListeners() {
        // Relies on initData having already set presenter; a null presenter here would throw
        // NullPointerException.
        presenter.loadFirstPage();
    }

    @Override
    public void initData() {
        presenter = new OrderPresenter<>(this);
    }

    @Override
    public void initViews() {
        // The loading state stays up until showFirstPage or showFirstPageError clears it.
        layout.showLoading();
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("充值记录");
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);
        mRefreshLayout.setBackgroundColor(Color.WHITE);
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is off, so after the first page the only further loading is load-more,
        // which calls presenter.loadNextPage.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> presenter.loadNextPage());
    }

    @Override
    public void showFirstPage(List<PaymentRecord> items, boolean hasMore) {
        // First page: builds a fresh adapter. appendPage appends later pages to this adapter,
        // so it relies on this method having run first.
        adapter = new RechargeRecordAdapter(context, items, this);
        mRecyclerView.setAdapter(adapter);
        // When hasMore is false the footer is marked finished at once, for example when the first
        // page already holds every record.
        mRefreshLayout.setNoMoreData(!hasMore);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showFirstPageError(String msg) {
        // The error view gets the message with a null retry action.
        layout.setErrorRetry(msg, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showOrderCheckError(String msg) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void appendPage(List<PaymentRecord> items, boolean hasMore) {
        adapter.appendRecords(items);
        // finishLoadMore ends the spinner and allows another load, while
        // finishLoadMoreWithNoMoreData ends it and marks the list complete.
        if (hasMore)
            mRefreshLayout.finishLoadMore();
        else
            mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNextPageError(String msg) {
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, msg);
        // The spinner stops without the no-more flag, so pulling again asks for the same page once
        // more.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onAskClick(int position, PaymentRecord record) {
        // This observer only drives the loading dialog: the dialog is opened with the Disposable
        // and closed on completion. The outcome reaches the view through showOrderPaid or
        // showOrderCheckError.
        presenter.requestOrderCheck(position, record, new SilentObserver<Void>() {

            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("订单查询中", d);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @Override
    public void showOrderPaid(int position, PaymentRecord record) {
        // The record is changed in place and its position is then redrawn; 1 is the status value
        // this code sets for a paid order.
        record.status = 1;
        adapter.notifyItemChanged(position);
        refreshAccountBalance();
    }

    private void refreshAccountBalance() {
        SilentObserver<String> observer = new SilentObserver<String>() {
            @Override
            public void onComplete() {
                // When the balance request completes, hideLoadingDialog receives finish as its
                // callback, so the activity closes after the dialog is dismissed.
                hideLoadingDialog(dialog -> finish());
            }

            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("正在更新账户余额", d);
            }
        };
        SyncApi.fetchUserInfo(observer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

}
