/*
 * Lists the books of one category, with filtering and paged loading. The Category arrives in the
 * "c" extra set by createClassifyListIntent. initListeners reads it, hands its id and children to
 * the filter panel, and requests the first page with the current filter values. Results come back
 * by three paths: showBooks for the first load, showFilteredBooks after a filter change, and
 * appendBooks for load-more pages, each with its own error callback. classifyId and the four
 * filter ints are shared state: onFilterChanged updates them, and every later load-more request
 * sends them.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.LvBookAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.ClassifyListContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;
import com.belvira.modules.presenter.ClassifyBookPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.classify.FilterPanel;

import java.util.List;

public class ClassifyListActivity extends BaseActivity<ClassifyBookPresenter<ClassifyListContracts.ClassifyListView>>
        implements ClassifyListContracts.ClassifyListView, FilterPanel.OnFilterChangedListener {

    /**
     * Stored under "c", the key that initListeners reads back with getSerializableExtra.
     */
    public static Intent createClassifyListIntent(Context context, Category category) {
        Intent intent = new Intent(context, ClassifyListActivity.class);
        intent.putExtra("c", category);
        return intent;
    }


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.filterPanel)
    FilterPanel mFilterPanel;

    private LvBookAdapter adapter;

    /**
     * The category being shown. It starts as the intent's category and is replaced when the filter
     * panel reports another id.
     */
    private String classifyId;

    /**
     * These are the current filter values, starting at 0 with sort 1. onFilterChanged compares
     * against them to skip unchanged requests.
     */
    private int stateFilter = 0;
    private int vipFilter = 0;
    private int wordFilter = 0;
    private int sortFilter = 1;

    private CommonTitleBar titleBar;

    @Override
    public void initListeners() {
        Category category = (Category) getIntent().getSerializableExtra("c");
        titleBar.getTitle().setText(category.title);
        classifyId = category.id;
        mFilterPanel.bindCategories(classifyId, category.children);
        mFilterPanel.setOnFilterChangedListener(this);

        // Starts with no books. showFilteredBooks replaces the list, while showBooks and
        // appendBooks append to it.
        adapter = new LvBookAdapter(context, null);
        mRecyclerView.setAdapter(adapter);
        // The first result goes to showBooks, which also ends the loading state and reveals the
        // filter button.
        presenter.loadBooks(classifyId, stateFilter, vipFilter, wordFilter, sortFilter);
    }

    @Override
    public void initData() {
        presenter = new ClassifyBookPresenter<>(this);
    }

    @Override
    public void initViews() {
        layout.showLoading();

        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        titleBar.getRightImageView2().setColorFilter(Color.WHITE);
        titleBar.getRightImageView2().setImageResource(R.drawable.common_filter);
        titleBar.getRightImageView2().setOnClickListener(v -> mFilterPanel.toggle());
        // The filter button stays hidden until the first showBooks makes it visible.
        titleBar.getRightImageView2().setVisibility(View.GONE);
        layout.setTitleBarInnerView(titleBar);

        // Only load-more is enabled. Pull-to-refresh is off, so a pull never reloads the first
        // page.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            // Each refresh request resends the current category, filters and sort.
            presenter.loadMoreBooks(classifyId, stateFilter, vipFilter, wordFilter, sortFilter);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 20dp below it, and only adapter position 0 also gets 20dp above.
                // The gap between neighbouring items is therefore 20dp, not 40dp.
                outRect.bottom = QMUIDisplayHelper.dp2px(context, 20);
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? QMUIDisplayHelper.dp2px(context, 20) : 0;
            }
        });
    }

    @Override
    public void showLoadError(String msg) {
        // No retry handler is passed here. The loading view is hidden so that only the error state
        // remains.
        layout.setErrorRetry(msg, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showFilteredBooks(List<Book> books, boolean hasMore) {
        // Replaces the list instead of appending to it, because a filter change starts a new
        // result set. setNoMoreData(!hasMore) allows load-more again when the new set has further
        // pages.
        adapter.setBooks(books);
        mRefreshLayout.setNoMoreData(!hasMore);
    }

    @Override
    public void showFilterError(String msg) {
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void showBooks(List<Book> books, boolean hasMore) {
        adapter.appendBooks(books);
        mRefreshLayout.setNoMoreData(!hasMore);
        // The filter button becomes visible only once a first page has arrived.
        titleBar.getRightImageView2().setVisibility(View.VISIBLE);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void appendBooks(List<Book> books, boolean hasMore) {
        adapter.appendBooks(books);
        // finishLoadMore ends this load and allows another one. finishLoadMoreWithNoMoreData ends
        // it and marks the end of the list, so no further load-more fires.
        if(hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Ending the load-more state without marking no more data lets the user start another
        // load-more.
        mRefreshLayout.finishLoadMore();
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, msg);
    }

    @Override
    public void onFilterChanged(String id, int stateFilter, int vipFilter, int wordFilter, int sortFilter) {
        // A report that matches the stored category and all four filters is ignored, so closing
        // the panel without changes sends no request. For example, the same id with sort going
        // from 1 to 1 returns here, while sort going from 1 to 2 falls through.
        if(id.equals(classifyId) && this.stateFilter == stateFilter
                && this.vipFilter == vipFilter && this.wordFilter == wordFilter && this.sortFilter == sortFilter) {
            return;
        }

        // The new values are stored before the request so that later load-more calls use the
        // filtered query. The result arrives in showFilteredBooks or showFilterError.
        this.classifyId = id;
        this.stateFilter = stateFilter;
        this.vipFilter = vipFilter;
        this.wordFilter = wordFilter;
        this.sortFilter = sortFilter;
        presenter.filterBooks(id, this.stateFilter, vipFilter, wordFilter, sortFilter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_list;
    }
}
