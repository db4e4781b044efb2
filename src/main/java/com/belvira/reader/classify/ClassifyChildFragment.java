/*
 * Shows one page of the classify screen. Type 0 gives a two-column grid of categories for a
 * gender; any other type gives a rank list for rankId that loads more pages on pull-up.
 * initListeners reads gender, type and rankId from the arguments, installs the decoration and
 * adapter for that mode, and asks RankPresenter for the first data. The presenter answers through
 * showCategories, appendRankBooks and the error callbacks. Page-view analytics names are built
 * from the same three values.
 */
package com.belvira.reader.classify;

import androidx.annotation.NonNull;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.belvira.modules.adapters.ClassifyAdapter;
import com.belvira.modules.adapters.LvBookAdapter;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.ClassifyChildContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;
import com.belvira.modules.presenter.RankPresenter;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyChildFragment extends BaseFragment<RankPresenter<ClassifyChildContracts.ClassifyChildView>> implements ClassifyChildContracts.ClassifyChildView {
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * Filled in initListeners. When the fragment has no arguments at all, the defaults are gender
     * 1, type 0 and rankId 0.
     */
    private int gender, type, rankId;
    private List<Category> classifyList;
    private ClassifyAdapter classifyAdapter;
    private LvBookAdapter rankListAdapter;

    /**
     * Type 0 selects the category grid and ignores rankId. Any other type shows the rank list for
     * rankId.
     */
    public static ClassifyChildFragment newInstance(int gender, int type, int rankId){
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        bundle.putInt("type", type);
        bundle.putInt("rankId", rankId);
        ClassifyChildFragment fragment = new ClassifyChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListeners() {
        Bundle arguments = getArguments();
        gender = arguments == null ? 1 : arguments.getInt("gender", 1);
        type = arguments == null ? 0 : arguments.getInt("type", 0);
        rankId = arguments == null ? 0 : arguments.getInt("rankId", 0);

        if(type == 0){
            mRefreshLayout.setEnableLoadMore(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int spacing = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 20);
                    int manager = 2, index = parent.getChildAdapterPosition(view);
                    // row and col come from the adapter position over 2 columns. For example,
                    // position 5 is row 2, column 1.
                    int row = index/manager, col = index%manager;
                    // Integer math with spacing s gives column 0 a left margin of s and a right
                    // margin of s/2, and column 1 a left margin of s/2 and a right margin of s.
                    // With s = 60 px: column 0 gets 60 and 30, column 1 gets 30 and 60. The outer
                    // edges get s, and the gap between the columns is 30 + 30 = s.
                    outRect.left = (col + 1)*spacing - col*spacing*3/2;
                    outRect.right = (col + 1)*(spacing*3/2 - spacing);
                    outRect.bottom = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 20);
                    // Only the first row gets a 20dp top gap. Every cell gets 20dp below it.
                    outRect.top = row == 0 ? com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 20) : 0;
                }
            });
            // classifyList and classifyAdapter exist only when type is 0. showCategories relies on
            // them.
            classifyList = new ArrayList<>();
            classifyAdapter = new ClassifyAdapter(context, classifyList);
            mRecyclerView.setAdapter(classifyAdapter);

            // The result arrives in showCategories or showCategoriesError.
            presenter.loadCategories(gender);
        }else{
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setEnableRefresh(false);
            // Pulling up asks for the next rank page. The result returns through appendRankBooks
            // or showLoadMoreError. Pull-to-refresh is off in this mode.
            mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> presenter.loadMoreRankList(gender, rankId));
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.bottom = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 20);
                    // Only the first list item gets a 20dp top gap. Every item gets 20dp below it.
                    outRect.top = parent.getChildAdapterPosition(view) == 0 ? com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 20) : 0;
                }
            });
            // The rank list adapter starts empty. appendRankBooks appends each page of results to it.
            rankListAdapter = new LvBookAdapter(context, null);
            mRecyclerView.setAdapter(rankListAdapter);
            presenter.loadRankList(gender, rankId);
        }
    }

    @Override
    public void initData() {
        presenter = new RankPresenter<>(this);
    }

    @Override
    public void initViews() {
        // The page starts in the loading state. It is cleared by showCategories or by the first
        // appendRankBooks, or replaced by an error view.
        layout.showLoading();
        layout.setTitleBarVisible(false);

        mRefreshLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void recordCurrentPageEnd() {
        // The name starts with 男生 for gender 1 and 女生 for any other gender. It ends with 分类 for
        // type 0, or with the rank name for rankId 1 to 4; any other rankId counts as 更新榜. For
        // example, gender 2, type 1, rankId 5 gives 女生更新榜.
        if(type == 0)
            recordPageEnd((gender == 1? "男生": "女生") + "分类");
        else if(rankId == 1)
            recordPageEnd((gender == 1? "男生": "女生") + "热度榜");
        else if(rankId == 2)
            recordPageEnd((gender == 1? "男生": "女生") + "推荐榜");
        else if(rankId == 3)
            recordPageEnd((gender == 1? "男生": "女生") + "完结榜");
        else if(rankId == 4)
            recordPageEnd((gender == 1? "男生": "女生") + "黑马榜");
        else
            recordPageEnd((gender == 1? "男生": "女生") + "更新榜");
    }

    @Override
    protected void recordCurrentPageStart() {
        // Uses the same naming rules as recordCurrentPageEnd. A change to one must be mirrored in
        // the other, so the start and end names match.
        if(type == 0)
            recordPageStart((gender == 1? "男生": "女生") + "分类");
        else if(rankId == 1)
            recordPageStart((gender == 1? "男生": "女生") + "热度榜");
        else if(rankId == 2)
            recordPageStart((gender == 1? "男生": "女生") + "推荐榜");
        else if(rankId == 3)
            recordPageStart((gender == 1? "男生": "女生") + "完结榜");
        else if(rankId == 4)
            recordPageStart((gender == 1? "男生": "女生") + "黑马榜");
        else
            recordPageStart((gender == 1? "男生": "女生") + "更新榜");
    }

    @Override
    public void showRankListError(String msg) {
        // Retrying here reloads the rank list. showCategoriesError's retry reloads the categories instead.
        layout.setErrorRetry(msg, view -> {
            // The retry shows loading and hides the error view before reloading, so a second
            // failure comes back to this method with a clean state.
            layout.setLoadingVisible(true, false);
            layout.setErrorStateVisible(false);
            presenter.loadRankList(gender, rankId);
        });
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showLoadMoreError(String message) {
        // Ends the pull-up spinner without marking no more data, so the user can pull again.
        mRefreshLayout.finishLoadMore();
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);
    }

    @Override
    public void showCategories(List<Category> categoryList) {
        // Categories are appended to what is already listed, not used to replace it.
        classifyList.addAll(categoryList);
        classifyAdapter.notifyDataSetChanged();
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showCategoriesError(String msg) {
        layout.setErrorRetry(msg, view -> {
            layout.setLoadingVisible(true, false);
            layout.setErrorStateVisible(false);
            // Retries the categories for the same gender.
            presenter.loadCategories(gender);
        });
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void appendRankBooks(List<Book> bookList, boolean hasMore) {
        rankListAdapter.appendBooks(bookList);
        // The Loading state means this is a later page, and hasMore chooses the finishing call.
        // Otherwise it is the first page, so the loading overlay is also cleared.
        if(mRefreshLayout.getState() == RefreshState.Loading){
            if(hasMore){
                mRefreshLayout.finishLoadMore();
            }else{
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            // This is the first page. setNoMoreData(!hasMore) disables pull-up at once when the
            // first reply says there is no more, for example hasMore false.
            mRefreshLayout.setNoMoreData(!hasMore);
            layout.setLoadingVisible(false, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }
}
