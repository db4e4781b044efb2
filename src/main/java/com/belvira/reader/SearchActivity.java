/*
 * Runs the book search screen: a search history list, hot keyword chips and a grid of latest
 * recommendations, plus a paged result list that stays hidden until a search is made.
 * initListeners builds the history list and asks SearchPresenter for history, hot and latest
 * items, which come back through showHistory, showHot and showLatest. A search starts from the
 * title bar's onSearch or from a history tap and goes to presenter.searchBooks. Results arrive in
 * showSearchResults; later pages, requested by load-more with the saved keyword, arrive in
 * appendSearchResults. The refresh layout's visibility marks whether results are showing, and
 * editing the text or pressing back hides it.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.GridRecommendAdapter;
import com.belvira.modules.adapters.LvBookAdapter;
import com.belvira.modules.adapters.SearchTextAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.SearchContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SearchHistory;
import com.belvira.modules.presenter.SearchPresenter;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.search.GridSpacingItemDecoration;
import com.belvira.modules.widgets.search.TitleBarForSearch;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter<SearchContracts.SearchView>> implements TitleBarForSearch.OnTitleBarEventListener, SearchTextAdapter.OnSearchItemListener, SearchContracts.SearchView {

    @BindView(R.id.hotKeyPanel)
    View mHotKeyPanel;
    @BindView(R.id.floatLayout)
    QMUIFloatLayout mFloatLayout;
    @BindView(R.id.hotSearchPanel)
    View mHotSearchPanel;
    @BindView(R.id.hotSearchList)
    RecyclerView mHotSearchList;
    @BindView(R.id.historiesList)
    RecyclerView mHistoriesListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LvBookAdapter resultAdapter;
    private TitleBarForSearch titleBar;
    private SearchTextAdapter historyAdapter;
    /**
     * Backing list passed to historyAdapter; every change to it here is followed by an adapter
     * notify call.
     */
    private List<SearchHistory> histories;
    /**
     * Trimmed text of the last accepted search, reused by load-more so that later pages match the
     * first; starts out empty.
     */
    private String keyword = "";

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public void initListeners() {
        // histories and historyAdapter must exist before the presenter calls below, because
        // showHistory writes to both.
        histories = new ArrayList<>();
        historyAdapter = new SearchTextAdapter(context, histories).setListener(this);
        mHistoriesListView.setAdapter(historyAdapter);
        presenter.loadHistory();
        presenter.loadHotRecommends();
        presenter.loadLatestRecommends();
    }

    @Override
    public void initData() {
        presenter = new SearchPresenter<>(this);

    }

    @Override
    public void initViews() {
        titleBar = new TitleBarForSearch(context);
        titleBar.setOnTitleBarEventListener(this);
        layout.setTitleBarInnerView(titleBar);
        mHotSearchList.addItemDecoration(new GridSpacingItemDecoration(context));
        // Results stay hidden until showSearchResults makes them visible.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setBackgroundColor(Color.WHITE);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> presenter.loadMoreResults(keyword));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row gets a bottom gap of QMUIDisplayHelper.dp2px(context, 20). Only position 0 also gets it
                // on top, so adjacent rows are separated by one gap, not two.
                outRect.bottom = QMUIDisplayHelper.dp2px(context, 20);
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? QMUIDisplayHelper.dp2px(context, 20) : 0;
            }
        });

    }

    @OnClick(R.id.clear)
    public void clearHistories() {
        // The range removal is announced using the count before the list is emptied, so five rows
        // gives notifyItemRangeRemoved(0, 5). Clearing the list first would report 0.
        historyAdapter.notifyItemRangeRemoved(0, histories.size());
        histories.clear();
        presenter.clearHistory();
    }

    @Override
    public void showSearchError(String msg) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Stops the spinner without setting no-more-data, so another load-more retries with the
        // same keyword.
        mRefreshLayout.finishLoadMore();
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void showSearchResults(List<Book> items, boolean hasMore) {
        // Each new search replaces the adapter. appendSearchResults adds later pages to this
        // instance.
        mRecyclerView.setAdapter(resultAdapter = new LvBookAdapter(context, items));
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setEnableLoadMore(true);
        // When hasMore is false the footer is marked finished at once, for example when a single
        // page holds every match.
        mRefreshLayout.setNoMoreData(!hasMore);
    }

    @Override
    public void showHistory(List<SearchHistory> items) {
        // The contents are swapped in place rather than replacing the list object, because
        // historyAdapter was built with this same list.
        histories.clear();
        histories.addAll(items);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendSearchResults(List<Book> items, boolean hasMore) {
        resultAdapter.appendBooks(items);
        if (hasMore)
            mRefreshLayout.finishLoadMore();
        else
            mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showHot(List<RecommendItem> items) {
        // Old chips are removed first so that repeated calls do not stack duplicate chips.
        mFloatLayout.removeAllViews();
        CollectionUtils.forEachIndexed(items, (item, index, list) -> {
            // Each chip is inflated without attaching and then added by hand. The
            // item_search_float root must be a RadiusTextView, or the cast throws. A tap calls
            // item.open with this activity's context.
            TextView search = (RadiusTextView) ViewUtils.inflateView(context, R.layout.item_search_float, mFloatLayout, false);
            search.setText(item.title);
            search.setOnClickListener(v -> item.open(context));
            mFloatLayout.addView(search);
        });
        mHotKeyPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLatest(List<RecommendItem> latest) {
        // A new adapter on each call replaces the previous grid contents.
        mHotSearchList.setAdapter(new GridRecommendAdapter(context, latest));
        mHotSearchPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(String newText) {
        // Any edit hides the old results, so they never show next to different query text.
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the result list and returns to history and
        // recommendations; a second press leaves the screen.
        if (mRefreshLayout.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSearch(String text) {
        // Whitespace-only input is rejected as well as empty input; for example, three spaces trim
        // to empty and show the prompt toast instead of searching.
        if (CollectionUtils.isEmptyText(text) || CollectionUtils.isEmptyText(text.trim())) {
            ToastUtils.horizontalTextToast(context, "请输入搜索关键字");
            return;
        }
        // Stored trimmed, so input " novel " becomes "novel" for the search, the saved history
        // entry and every later load-more page.
        keyword = text.trim();
        presenter.searchBooks(keyword, new SilentObserver<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The query is recorded through saveHistory at subscribe time, before the dialog
                // opens.
                presenter.saveHistory(keyword);
                showLoadingDialog("搜索中···", d);
            }

            @Override
            public void onComplete() {
                hideLoadingDialog(null);
            }
        });
    }

    @Override
    public void onBack() {
        // The title bar's back button goes through onBackPressed, so it also closes the results
        // first.
        onBackPressed();
    }

    @Override
    public void onItemClick(int position, SearchHistory history) {
        // The tapped text is put back into the title bar before searching, so the box matches the
        // query, and onSearch saves it to history again.
        titleBar.setEditText(history.text);
        onSearch(history.text);
    }

    @Override
    public void onDelete(int position, SearchHistory history) {
        // After the removal, rows from the deleted index to the end are rebound. For example,
        // deleting position 2 of 6 leaves 5 items and rebinds 3 rows starting at 2, so the rows
        // below pick up their new positions.
        historyAdapter.notifyItemRemoved(position);
        histories.remove(position);
        historyAdapter.notifyItemRangeChanged(position, histories.size() - position);
        presenter.deleteHistory(history);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

}
