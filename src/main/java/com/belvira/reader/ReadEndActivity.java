/*
 * Shows the end-of-book screen. It reads the Book from the intent, asks the presenter for
 * recommendations, and lays the returned groups out in a sectioned collection view. The activity
 * is its own section delegate, so the collection view pulls counts, span sizes, view types,
 * holders, bindings and offsets from the sections list. showRecommends replaces that list, calls
 * reloadData, sets the header text according to whether the work is finished, and may show a
 * dialog for a single recommended book. Section 0 is drawn as a three-column grid and later
 * sections as full-width rows, with item 0 of every section as its title.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.modules.adapters.vh.GridRecommendVH;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.ReadEndContracts;
import com.belvira.modules.dialogs.ReadEndDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendGroup;
import com.belvira.modules.presenter.ReadEndPresenter;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.store.StoreListRecommendViewHolder;
import com.belvira.modules.widgets.store.StoreTitleViewHolder;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadEndActivity extends BaseActivity<ReadEndPresenter<ReadEndContracts.ReadEndView>>
        implements ReadEndContracts.ReadEndView, UICollectionView.SectionDelegate {

    @BindView(R.id.text)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.collection_view)
    UICollectionView mUICollectionView;

    /**
     * Created in initViews and read in initListeners, so initViews has to run before
     * initListeners.
     */
    private CommonTitleBar titleBar;

    /**
     * These ids link getItemViewType to createViewHolder, so each value must stay distinct.

     */
    private final int titleViewType = 0x00;
    private final int gridViewType = 0x01;
    private final int listViewType = 0x02;

    /**
     * Backing data for every delegate callback; the list index is the section number.
     */
    private List<RecommendGroup> sections = new ArrayList<>();

    /**
     * initListeners reads the book back under the same "book" key with getSerializableExtra.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Book book) {
        return new Intent(context, ReadEndActivity.class)
                .putExtra("book", book);
    }

    @Override
    public void initListeners() {
        // Expects an intent built by newIntent; without the extra, book is null and the next line
        // fails.
        Book book = (Book) getIntent().getSerializableExtra("book");
        titleBar.getTitle().setText(book.title);
        // Results come back through showRecommends.
        presenter.loadRecommends(book.id);
    }

    @Override
    public void initData() {
        // initListeners calls presenter, so this must run before it.
        presenter = new ReadEndPresenter<>(this);
    }

    @Override
    public void initViews() {
        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(view -> finish());
        layout.setTitleBarInnerView(titleBar);
        // From here on the collection view calls the SectionPosition callbacks below.
        mUICollectionView.setDelegate(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_end;
    }

    @Override
    public int getSpanCount() {
        // Grid unit for getSpanSize, which returns either 1 or all 3 of these spans.
        return 3;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSpanSize(UICollectionView.SectionPosition position) {
        // Only non-title items of section 0 take one span, so three fit per row; titles and every
        // item of later sections fill the row. For example, a first group of 5 books gives a title
        // row, a row of 3 and a row of 2.
        if (position.section == 0 && position.item > 0) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void showRecommends(boolean finished, @Nullable Book recommend, @NonNull List<RecommendGroup> groups) {
        // Clearing and refilling keeps the same list instance, and reloadData then rereads every
        // count from it.
        sections.clear();
        sections.addAll(groups);
        mUICollectionView.reloadData();

        if (CollectionUtils.isNotNull(recommend)) {
            new ReadEndDialog(context, recommend).show();
        }

        // finished chooses between the two messages, and the second text line is hidden only when
        // the work is finished.
        ViewUtils.setFormattedText(mText1, finished ? "作品已完结，看看其他好书吧~" : "已读完最新章节，作者努力码字中~");
        mText2.setVisibility(finished ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount(int section) {
        // The +1 is the title row at item 0, so recommendation i sits at item i + 1, and an empty
        // group still shows its title.
        return sections.get(section).recommends.size() + 1;
    }

    @Override
    public int getItemViewType(UICollectionView.SectionPosition position) {
        // Item 0 is tested first so that the title of section 0 gets the title type, not the grid
        // type.
        if (position.item == 0) {
            return titleViewType;
        } else if (position.section == 0) {
            return gridViewType;
        } else {
            return listViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must mirror getItemViewType; any type other than title or grid gets a list holder.
        if (viewType == titleViewType) {
            return new StoreTitleViewHolder(context, parent);
        } else if (viewType == gridViewType) {
            return new GridRecommendVH(context, parent);
        } else {
            return new StoreListRecommendViewHolder(context, parent);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, UICollectionView.SectionPosition position) {
        // The casts rely on createViewHolder having built the holder for the type that
        // getItemViewType gave this position; item - 1 removes the title offset.
        if (position.item == 0) {
            ((StoreTitleViewHolder) holder).bindTitle(sections.get(position.section).title);
        } else if (position.section == 0) {
            ((GridRecommendVH) holder).bindRecommend(sections.get(position.section).recommends.get(position.item - 1));
        } else {
            ((StoreListRecommendViewHolder) holder).bind(sections.get(position.section).recommends.get(position.item - 1));
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, UICollectionView.SectionPosition position) {
        // Title rows get no offsets.
        if (position.item == 0) {
            return;
        }

        if (position.section == 0) {
            // The cell index is zero-based, and 3 matches getSpanCount. For example, item 4
            // becomes cell 3, the first cell of the second grid row.
            int total = sections.get(position.section).recommends.size();
            ViewUtils.computeGridCellRect(context, outRect, position.item - 1, 3, total);
        } else {
            // List rows get 20dp at the bottom, left and right, and no top spacing.
            outRect.bottom = QMUIDisplayHelper.dp2px(context, 20);
            outRect.left = QMUIDisplayHelper.dp2px(context, 20);
            outRect.right = QMUIDisplayHelper.dp2px(context, 20);
        }
    }
}
