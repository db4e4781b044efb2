/*
 * Book detail page for a Book passed as a serializable extra. initListeners registers with
 * ReaderActions, asks BookDetailPresenter for the book info and sets the shelf and read buttons
 * from local stores. showBookInfo saves the book, fills the header and only then requests comments
 * and recommendations, which arrive in showComments and showRecommends. A transparent title bar
 * over the scroll view gains its title and a tinted background as the page scrolls. A bus Message
 * with what equal to 10 re-reads the shelf state.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.extextview.ExpandTextView;
import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.adapters.CommentAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.BookInfoContracts;
import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.dialogs.CommentDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.Comment;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.BookDetailPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.WrapListView;
import com.belvira.modules.widgets.read.RewardDialog;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookInfoActivity extends BaseActivity<BookDetailPresenter<BookInfoContracts.BookInfoView>> implements BookInfoContracts.BookInfoView, NestedScrollView.OnScrollChangeListener {

    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.classify)
    TextView mClassify;
    @BindView(R.id.desc)
    ExpandTextView mDesc;
    @BindView(R.id.all_comment)
    TextView mAllComment;
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.blurCover)
    ImageView mBlurCover;
    @BindView(R.id.shelf)
    RadiusTextView mShelf;
    @BindView(R.id.read)
    TextView mRead;
    @BindView(R.id.finish)
    TextView mFinish;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.wordCount)
    TextView mWordCount;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.chapterTitle)
    TextView mChapterTitle;
    @BindView(R.id.recommendView)
    WrapListView mRecommendView;
    @BindView(R.id.recommendPanel)
    View mRecommendPanel;
    @BindView(R.id.commentListView)
    RecyclerView mCommentListView;

    /**
     * Read from the intent in initData before the presenter is built. Nearly every method reads
     * book.id or other fields, so a launch without the "book" extra leaves it null and the first
     * access throws.
     */
    private Book book;
    /**
     * Kept as a field because showBookInfo sets its text and onScrollChange changes its alpha
     * after initViews.
     */
    private CommonTitleBar titleBar;

    /**
     * The Book goes in as a Serializable extra and is cast back in initData, so both sides must
     * use the "book" key.
     */
    public static Intent createIntent(Context context, Book book) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        intent.putExtra("book", book);
        return intent;
    }

    @Override
    public void initData() {
        book = (Book) getIntent().getSerializableExtra("book");
        presenter = new BookDetailPresenter<>(this, book);
    }

    @Override
    public void initViews() {
        layout.fillContainerToParent();
        // The bar starts fully transparent; onScrollChange raises its background alpha as the user
        // scrolls.
        layout.getTitleBar().setBackgroundColor(Color.TRANSPARENT);
        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(v1 -> finish());
        layout.setTitleBarInnerView(titleBar);
        // This loading state stays until showBookInfo or showLoadError hides it.
        layout.showLoading();
        mScrollView.setOnScrollChangeListener(this);
        mRecommendView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each recommend item gets 15dp of space below it, converted to pixels for the
                // device density.
                outRect.bottom = QMUIDisplayHelper.dp2px(context, 15);
            }
        });
    }

    @Override
    public void initListeners() {
        ReaderActions.register(this);
        // Only the book info is requested here. Comments and recommendations are requested from
        // showBookInfo, so they follow a successful info load.
        presenter.loadBookInfo();
        refreshShelfButton();
        refreshReadButton();
    }

    private void refreshReadButton() {
        ReadProgress readProgress = ProgressStore.loadProgress(book.id);
        // A record whose chapter is -1 counts the same as no record. For example, chapter 0 counts
        // as read and shows the continue label.
        boolean hasRead = readProgress != null && readProgress.chapter != -1;
        mRead.setText(hasRead ? "继续阅读" : "免费阅读");
    }

    private void refreshShelfButton() {
        // Shelf state comes from SyncActions.isOnShelf. The button is disabled whenever that
        // returns true.
        boolean isShelf = SyncActions.isOnShelf(book.id);
        mShelf.setEnabled(!isShelf);
        mShelf.setText(isShelf ? "已加书架" : "加入书架");
    }

    @Override
    public void showLoadError(String msg) {
        layout.setErrorRetry(msg, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@NonNull Message message) {
        // Only what == 10 is handled. Any other message is ignored.
        switch (message.what) {
            case 10:
                refreshShelfButton();
                break;
        }
    }

    @Override
    public void showBookInfo(String lastChapter) {
        // The book is stored locally each time its info arrives, before the header is filled.
        BookRepository.saveBook(book);
        titleBar.getTitle().setText(book.title);
        // The title starts invisible and only appears as onScrollChange raises its alpha.
        titleBar.getTitle().setAlpha(0);
        ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mCover);
        ImageLoader.loadBlurImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mBlurCover);
        mTitle.setText(book.title);
        mAuthor.setText(book.author);
        mWordCount.setText(String.valueOf(book.word));
        // A finish value of 0 selects the in-progress label. Any other value selects the completed
        // label.
        mFinish.setText(book.finish == 0 ? "连载中" : "已完结");
        mClassify.setText(book.classify);
        mDesc.setText(book.desc);
        mChapterTitle.setText(lastChapter);
        layout.setLoadingVisible(false, true);

        presenter.loadComments(book.id);
        presenter.loadRecommends();
    }

    @OnClick(R.id.shelf)
    public void shelf() {
        // The button is not refreshed here. It changes only when the what == 10 message reaches
        // onEventBus, or on the next launch.
        BookShelfItem.insertBookWithoutProgress(book);
    }

    @OnClick({R.id.read})
    public void read() {
        // Stored progress is loaded into the book before the intent is built, so the Book passed
        // to ReadActivity carries it.
        book.loadProgress();
        startActivity(ReadActivity.newIntent(context, book));
    }

    @OnClick(R.id.reward)
    public void reward() {
        new RewardDialog(context, book.id).show();
    }

    @OnClick(R.id.write_comment)
    public void comment() {
        // Writing a comment needs a login. Otherwise the mobile login screen opens.
        if (User.isLoginState()) {
            new CommentDialog(context, book.id).show();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }

    @OnClick(R.id.chapter)
    public void chapter() {
        startActivity(CatalogActivity.createCatalogIntent(context, book));
    }

    @Override
    public void showRecommends(List<RecommendItem> items) {
        // With null or empty input the recommend panel stays hidden.
        if (CollectionUtils.isNullOrEmpty(items)) return;
        List<RecommendItem> limitItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            RecommendItem item = items.get(i);
            // Items with linkType 1 are always kept. Others are kept only if their book's sex
            // matches this book's. Because of the short-circuit, item.book is read only when
            // linkType is not 1. For example, a linkType 2 item for a book with a different sex is
            // dropped.
            if (item.linkType == 1 || item.book.sex == book.sex) {
                limitItems.add(item);
            }
        }
        // If the filter removes every item, the panel stays hidden and no recommends are set.
        if (CollectionUtils.isNullOrEmpty(limitItems)) return;
        mRecommendView.setRecommends(limitItems);
        ViewUtils.showViewWithFade(mRecommendPanel, true);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Title bar fades in over the first 100dp of scrolling
        float alpha = Math.min(scrollY * 1f / (QMUIDisplayHelper.dp2px(context, 100)), 1);
        titleBar.getTitle().setAlpha(alpha);
        // The same alpha scales the background's alpha byte, while the RGB part stays fixed. At
        // density 3, 100dp is 300px, so scrollY 150 gives alpha 0.5 and (int)(0.5 * 0xff) = 127.
        // From scrollY 300 onward the bar is fully opaque.
        layout.getTitleBar().setBackgroundColor(Color.argb((int) (alpha * 0xff), 0xD9, 0x00, 0x23));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_info;
    }

    @Override
    public void showComments(List<Comment> comments, int count) {
        // With no comments, neither the adapter nor the label is set, which changes what
        // allComment does.
        if (CollectionUtils.isNullOrEmpty(comments)) return;
        mCommentListView.setAdapter(new CommentAdapter(context, comments));
        // count is passed separately from the list, so the label can show a larger total than the
        // rows on screen. For example, count 42 with three comments gives "查看全部评论(42) >".
        mAllComment.setText(String.format(Locale.getDefault(), "查看全部评论(%d) >", count));
    }

    @OnClick(R.id.all_comment)
    public void allComment() {
        // The label text picks the action. Once showComments has set "查看全部评论" the full list opens;
        // before that it opens the comment dialog or login.
        if (mAllComment.getText().toString().contains("全部评论")) {
            startActivity(BookCommentActivity.createIntent(context, book.id));
        } else if (User.isLoginState()) {
            new CommentDialog(context, book.id).show();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }
}
