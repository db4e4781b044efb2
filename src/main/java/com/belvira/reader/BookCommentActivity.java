/*
 * Lists every comment of one book, page by page. initListeners reads the book id from the intent,
 * puts a CommentAdapter over the comments list and asks ReplyListPresenter for the first page.
 * showComments and showLoadError end the screen's loading state. appendComments and
 * showLoadMoreError end a load-more started from the SmartRefreshLayout footer. The publish button
 * opens CommentDialog for logged-in users and the mobile login screen otherwise.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvira.modules.adapters.CommentAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.BookCommentContracts;
import com.belvira.modules.dialogs.CommentDialog;
import com.belvira.modules.model.Comment;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.ReplyListPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BookCommentActivity extends BaseActivity<ReplyListPresenter<BookCommentContracts.BookCommentView>> implements BookCommentContracts.BookCommentView {

    private String bookId;
    /**
     * The adapter is built over this same list object, so new items have to be added in place.
     * Assigning a new list to the field would leave the adapter showing the old one.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The id travels as the "bookId" extra and is read back in initListeners.
     */
    public static Intent createIntent(Context context, String bookId) {
        return new Intent(context, BookCommentActivity.class).putExtra("bookId", bookId);
    }

    @Override
    public void initData() {
        presenter = new ReplyListPresenter<>(this);
    }

    @Override
    public void initViews() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(context);
        commonTitleBar.getTitle().setText("全部评论");
        layout.setTitleBarInnerView(commonTitleBar);
        commonTitleBar.getLeftImageView().setOnClickListener(v -> onBackPressed());
        // This lambda reads bookId when it fires, not when it is created.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.loadMoreComments(bookId));
        // Only load-more from the bottom is enabled and pull-down refresh is off, so the first
        // page is requested once in initListeners and never reloaded here.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void appendComments(List<Comment> comments, boolean hasMore) {
        // hasMore picks the footer state. finishLoadMore leaves paging open.
        // finishLoadMoreWithNoMoreData marks the end, so no further load-more callbacks arrive.
        if (hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Both this and showComments add to the existing list and then notify the adapter.
        this.comments.addAll(comments);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showComments(List<Comment> comments, boolean hasMore) {
        // For the first page no load-more is running to finish, so the no-more flag is set
        // directly. For example, hasMore false disables paging before the user scrolls.
        mRefreshLayout.setNoMoreData(!hasMore);
        this.comments.addAll(comments);
        commentAdapter.notifyDataSetChanged();
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showLoadMoreError(String hint) {
        // A failed page only resets the footer, so the user can pull again. The comments already
        // shown stay in the list.
        mRefreshLayout.finishLoadMore();
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, hint);
    }

    @Override
    public void showLoadError(String warning) {
        layout.setErrorRetry(warning, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void initListeners() {
        // bookId must be set before loadComments below. The refresh callback reads the field when
        // it fires, so it sees this value too.
        bookId = getIntent().getStringExtra("bookId");
        // The adapter is created here, so showComments and appendComments must not arrive before
        // this method runs.
        commentAdapter = new CommentAdapter(context, comments);
        mRecyclerView.setAdapter(commentAdapter);
        presenter.loadComments(bookId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_comment;
    }

    @OnClick(R.id.pub_comment)
    public void pubComment() {
        // Publishing needs a login. Without one, the mobile login screen opens instead and no
        // dialog is shown.
        if (User.isLoginState()) {
            new CommentDialog(context, bookId).show();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }
}
