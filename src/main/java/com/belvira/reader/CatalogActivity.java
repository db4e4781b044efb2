/*
 * Shows a book's chapter list and opens the reader at the chosen chapter. initData reads the Book
 * from the extra that createCatalogIntent stores, then builds the presenter. initViews sets up the
 * title bar and the list's layout manager, and initListeners attaches the adapter and starts the
 * load. The presenter answers through showChapters or showLoadError, and the error view offers a
 * retry that repeats the load. The reverse button flips the list order, and tapping a chapter
 * stores that chapter in the book's progress before ReadActivity starts.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvira.modules.adapters.CatalogAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.CatalogContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.presenter.CatalogPresenter;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.reader.common.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CatalogActivity extends BaseActivity<CatalogPresenter<CatalogContracts.CatalogView>> implements CatalogContracts.CatalogView, ItemClickListener<SimpleItem, CatalogAdapter.VH> {
    /**
     * Read from the "book" extra. initListeners and onItemClick both dereference it, so the intent
     * must carry a non-null Book.
     */
    private Book book;
    private CatalogAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Owned here and shared with the adapter. showChapters only adds to it and never clears it.
     */
    private List<SimpleItem> chapters = new ArrayList<>();

    @BindView(R.id.count)
    TextView mCount;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.reverse)
    TextView mReverse;

    private CommonTitleBar titleBar;

    @Override
    public void initListeners() {
        titleBar.getTitle().setText(book.title);
        // The adapter shares the chapters list, so items added in showChapters appear after
        // notifyDataSetChanged. book is set in initData.
        adapter = new CatalogAdapter(context, book.id, chapters, this);
        mRecyclerView.setAdapter(adapter);
        presenter.loadCatalog();
    }

    @Override
    public void initData() {
        book = (Book) getIntent().getSerializableExtra("book");
        presenter = new CatalogPresenter<>(this, book.id);
    }

    @Override
    public void initViews() {
        layout.showLoading();

        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);

        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showChapters(@NonNull List<SimpleItem> chapters) {
        layout.setLoadingVisible(false, true);
        this.chapters.addAll(chapters);
        // Counts the chapters passed in this call, not the accumulated list. For example, a list
        // of 120 items gives the text 共120章.
        mCount.setText("共" + chapters.size() + "章");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError(String msg) {
        // The retry hides the error view and shows loading again before calling loadCatalog. The
        // result then arrives in showChapters or back here.
        layout.setErrorRetry(msg, v -> {
            layout.setErrorStateVisible(false);
            layout.setLoadingVisible(true, false);
            presenter.loadCatalog();
        });

        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_catalog;
    }

    @OnClick(R.id.reverse)
    public void reverseCatalogView() {
        // Covers a click that arrives before initViews has created the layout manager.
        if (layoutManager == null) {
            return;
        }

        // Toggling reverse layout changes which end of the list holds the first chapter. The label
        // names the order that the next tap would switch to.
        layoutManager.setReverseLayout(!layoutManager.getReverseLayout());
        mReverse.setText(layoutManager.getReverseLayout() ? "正序" : "倒序");

        if(layoutManager.getReverseLayout()){
            mReverse.setText("正序");
            // In reverse layout the last index is drawn at the top, so scrolling to it shows the
            // top of the list. With 50 chapters, that is position 49.
            mRecyclerView.scrollToPosition(chapters.size() - 1);
        } else  {
            mReverse.setText("倒序");
            // In normal order, position 0 is at the top again.
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The Book goes in as a Serializable extra under "book", the key that initData reads.
     */
    public static Intent createCatalogIntent(Context context, @NonNull Book book) {
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("book", book);
        return intent;
    }

    @Override
    public void onItemClick(int pos, SimpleItem simpleItem, CatalogAdapter.VH vh) {
        // Progress is loaded before its chapter is overwritten. The Book is then passed to
        // ReadActivity with the tapped adapter position as its chapter index, which is 0 for the
        // first row.
        book.loadProgress();
        book.progress.chapter = pos;
        startActivity(ReadActivity.newIntent(context, book));
    }
}
