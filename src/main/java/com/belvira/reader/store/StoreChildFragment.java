/*
 * Shows one gender's store page as a sectioned grid, filled from presenter callbacks and drawn by
 * the collection view through this fragment as its delegate. Callbacks such as
 * showRecommendGroups, showFreeBooks and appendBooks fill three lists (recommend groups, free-book
 * segments, list books) and then call reloadData. The collection view then calls back for section
 * count, item count, span, view type, holder creation, binding and offsets, and each of these
 * rebuilds the same section layout from those lists. initListeners calls into the presenter that
 * initData creates, so initData must have run first.
 */
package com.belvira.reader.store;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvira.modules.adapters.MainShelfViewHolders;
import com.belvira.modules.adapters.vh.GridBookVH;
import com.belvira.modules.adapters.vh.GridRecommendVH;
import com.belvira.modules.adapters.vh.LvBookVH;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookSegment;
import com.belvira.modules.model.RecommendGroup;
import com.belvira.modules.contract.StoreChildContracts;
import com.belvira.modules.presenter.StoreChildPresenter;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.store.StoreListRecommendViewHolder;
import com.belvira.modules.widgets.store.StoreMaxDetailViewHolder;
import com.belvira.modules.widgets.store.StoreMaxViewHolder;
import com.belvira.modules.widgets.store.StoreTitleViewHolder;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists store sections for one gender. The four SectionDelegate methods below must agree on each
 * section's item layout, or a holder cast in bindViewHolder fails.
 */
public class StoreChildFragment extends BaseFragment<StoreChildPresenter<StoreChildContracts.StoreChildView>>
        implements StoreChildContracts.StoreChildView, UICollectionView.SectionDelegate {

    /**
     * Read from the arguments in initData; 1 selects the first page-event name, and any other
     * value selects the second.
     */
    private int gender;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.collection_view)
    UICollectionView mUICollectionView;

    /**
     * Passes gender through the arguments Bundle rather than a field, so Android can restore it
     * when it recreates the fragment.
     */
    public static StoreChildFragment newInstance(int gender) {
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);

        StoreChildFragment fragment = new StoreChildFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_colletionview;
    }

    @Override
    public void initListeners() {
        // Starts the first load; the result comes back through showRecommendGroups or
        // showLoadError.
        presenter.loadRecommends();
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 1, the same as having no arguments at all.
            gender = args.getInt("gender", 1);
        } else {
            gender = 1;
        }
        //初始化辅助类
        presenter = new StoreChildPresenter<>(this, gender);
    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
        // The loading state stays until showRecommendGroups or showLoadError turns it off.
        layout.showLoading();
        mRefreshLayout.setEnableRefresh(true);
        // Pull-to-refresh results come back through showRefreshedGroups or showRefreshError.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> presenter.refreshRecommends());
        // Load-more stays off until showRecommendGroups enables it, so paging never starts before
        // the first groups arrive.
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> presenter.loadMoreBooks());
        // From here on, the collection view asks this fragment for its layout.
        mUICollectionView.setDelegate(this);
    }

    /**
     * 页面统计相关方法
     */
    @Override
    protected void recordCurrentPageEnd() {
        // Same mapping as the start event, so the start and end records of one page share a name.
        String event = gender == 1 ? "男生书城" : "女生书城";
        recordPageEnd(event);
    }

    @Override
    protected void recordCurrentPageStart() {
        String event = gender == 1 ? "男生书城" : "女生书城";
        recordPageStart(event);
    }

    @Override
    public void showLoadError(String msg) {
        // The retry button hides the error, shows loading again and repeats the first load, so the
        // outcome again reaches showRecommendGroups or showLoadError.
        layout.setErrorRetry(msg, v -> {
            layout.setErrorStateVisible(false);
            layout.setLoadingVisible(true, false);
            presenter.loadRecommends();
        });

        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void showRefreshError(String msg) {
        mRefreshLayout.finishRefresh();
        ToastUtils.horizontalTextToast(context, msg);
    }

    @Override
    public void showRefreshedGroups(List<RecommendGroup> mRecommendVos) {
        mRefreshLayout.finishRefresh();
        // A refresh replaces the groups and drops the paged list books but keeps gridBooks. The
        // list section is then gone until the next appendBooks.
        sections.clear();
        listBooks.clear();

        sections.addAll(mRecommendVos);
        mUICollectionView.reloadData();
    }

    @Override
    public void showFreeBooks(List<BookSegment> mExtraVos) {
        gridBooks.clear();
        gridBooks.addAll(mExtraVos);

        // Free books that arrive before any group are only stored; the reload in
        // showRecommendGroups or showRefreshedGroups shows them later.
        if (!CollectionUtils.isNullOrEmpty(sections)) {
            mUICollectionView.reloadData();
        }
    }

    @Override
    public void appendBooks(List<Book> books, boolean hasMore) {
        // Each page is appended, so listBooks grows until a refresh clears it.
        listBooks.addAll(books);
        mUICollectionView.reloadData();
        // When hasMore is false, the refresh layout stops offering load-more.
        if (hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showRecommendGroups(List<RecommendGroup> mRecommendVos) {
        layout.setLoadingVisible(false, true);
        // Appends instead of replacing, unlike showRefreshedGroups.
        sections.addAll(mRecommendVos);

        mUICollectionView.reloadData();
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void showLoadMoreError(String msg) {
        mRefreshLayout.finishLoadMore();
        ToastUtils.horizontalTextToast(context, msg);
    }

    /*****************************************************************************************
     ********************************UICollectionView SectionDelegate*************************
     ****************************************************************************************/
    private final int viewTypeBanner = 0;
    /**
     * These type numbers link getItemViewType to createViewHolder; each value must build the
     * holder class that bindViewHolder casts to for the same position.
     */
    private final int viewTypeTitle = 1;
    private final int viewTypeListRecommend = 2;
    private final int viewTypeGridRecommend = 3;
    private final int viewTypeMaxDetail = 4;
    private final int viewTypeMax = 5;
    private final int viewTypeListBook = 6;
    private final int viewTypeGridBook = 7;

    /**
     * Sections 0 to n-1 are these groups. A non-empty gridBooks takes section n. listBooks takes
     * section n when gridBooks is empty, and n+1 otherwise.
     */
    private final List<RecommendGroup> sections = new ArrayList<>();
    private final List<BookSegment> gridBooks = new ArrayList<>();
    private final List<Book> listBooks = new ArrayList<>();

    @Override
    public int getSectionCount() {
        // For example, 3 groups, 6 free books and 10 list books make 5 sections; with no free
        // books they make 4, and the list books move to section 3.
        return sections.size()
                + (CollectionUtils.isNullOrEmpty(gridBooks) ? 0 : 1)
                + (CollectionUtils.isNullOrEmpty(listBooks) ? 0 : 1);
    }

    @Override
    public int getSpanSize(UICollectionView.SectionPosition position) {
        // Spans are out of 12 columns: 12 is a full row, 3 gives four cells per row and 4 gives
        // three.
        if (position.section < sections.size()) {
            RecommendGroup section = sections.get(position.section);
            if (section.type == 0) {
                return 12;
            } else if (section.type == 5) {
                return 12;
            } else if (section.type == 4) {
                // Type 4 puts the title and the large card full width, and the rest in four columns.
                if (position.item == 0 || position.item == 1) {
                    return 12;
                } else {
                    return 3;
                }
            } else if (section.type == 1) {
                if (position.item == 0 || position.item == 1) {
                    return 12;
                } else {
                    return 3;
                }
            } else if (section.type == 2) {
                if (position.item == 0) {
                    return 12;
                } else {
                    return 3;
                }
            } else if (section.type == 3) {
                return 12;
            }

        } else if (position.section == sections.size()) {
            // Free books have a full-width title and then three cells per row.
            if (!CollectionUtils.isNullOrEmpty(gridBooks)) {
                return position.item == 0 ? 12 : 4;
            } else {
                return 12;
            }
        } else if (position.section == sections.size() + 1) {
            return 12;
        }
        // Group types not handled above and sections past the end get 0.
        return 0;
    }

    @Override
    public int getSpanCount() {
        // 12 divides evenly by both 3 and 4, so four-column and three-column rows fit the same
        // grid.
        return 12;
    }

    @Override
    public int getItemViewType(UICollectionView.SectionPosition position) {
        if (position.section < sections.size()) {
            RecommendGroup section = sections.get(position.section);
            if (section.type == 0) {
                return viewTypeBanner;
            } else if (section.type == 5) {
                // Type 5 is a title followed by list rows.
                return position.item == 0 ? viewTypeTitle : viewTypeListRecommend;
            } else if (section.type == 4) {
                if (position.item == 0) {
                    return viewTypeTitle;
                } else {
                    // In type 4, item 1 is the large card and the items after it are grid cells.
                    return position.item == 1 ? viewTypeMax : viewTypeGridRecommend;
                }
            } else if (section.type == 1) {
                if (position.item == 0) {
                    return viewTypeTitle;
                } else if (position.item == 1) {
                    return viewTypeListRecommend;
                } else {
                    return viewTypeGridRecommend;
                }
            } else if (section.type == 2) {
                return position.item == 0 ? viewTypeTitle : viewTypeGridRecommend;
            } else if (section.type == 3) {
                // Type 3 has only two items, a title and one detail card, as getItemCount returns.
                return position.item == 0 ? viewTypeTitle : viewTypeMaxDetail;
            }

        } else if (position.section == sections.size()) {
            if (!CollectionUtils.isNullOrEmpty(gridBooks)) {
                return position.item == 0 ? viewTypeTitle : viewTypeGridBook;
            } else {
                return position.item == 0 ? viewTypeTitle : viewTypeListBook;
            }
        } else if (position.section == sections.size() + 1) {
            return position.item == 0 ? viewTypeTitle : viewTypeListBook;
        }
        // -1 matches no type, so createViewHolder returns null for it.
        return -1;
    }

    @Override
    public int getItemCount(int section) {
        int itemCount;
        if (section < sections.size()) {
            RecommendGroup group = sections.get(section);
            if (group.type == 0) {
                // A banner is a single item with no title row, so the usual +1 is skipped.
                return 1;
            } else if (group.type == 3) {
                // Fixed at a title and one card, however many recommends the group has.
                return 2;
            }
            itemCount = group.recommends.size();
        } else if (section == sections.size()) {
            // Makes the same grid-or-list choice as getSectionCount, so the counts line up with
            // the sections.
            itemCount = !CollectionUtils.isNullOrEmpty(gridBooks) ? gridBooks.size() : listBooks.size();
        } else if (section == sections.size() + 1) {
            itemCount = listBooks.size();
        } else {
            return 0;
        }
        // The +1 is the title row. For example, a group of 7 recommends gives 8 items: item 0 is
        // the title and items 1 to 7 map to recommends 0 to 6.
        return itemCount + 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeBanner) {
            return new MainShelfViewHolders.BannerVH(context);
        } else if (viewType == viewTypeTitle) {
            return new StoreTitleViewHolder(context, parent);
        } else if (viewType == viewTypeListRecommend) {
            return new StoreListRecommendViewHolder(context, parent);
        } else if (viewType == viewTypeGridRecommend) {
            return new GridRecommendVH(context, parent);
        } else if (viewType == viewTypeMaxDetail) {
            return new StoreMaxDetailViewHolder(context, parent);
        } else if (viewType == viewTypeMax) {
            return new StoreMaxViewHolder(context, parent);
        } else if (viewType == viewTypeListBook) {
            return new LvBookVH(context, parent);
        } else if (viewType == viewTypeGridBook) {
            return new GridBookVH(context, parent);
        }
        // Returns null for any view type not listed above.
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, UICollectionView.SectionPosition position) {
        if (position.section < sections.size()) {
            RecommendGroup section = sections.get(position.section);

            // The banner gets the group's whole recommends list rather than one entry.
            if (section.type == 0) {
                ((MainShelfViewHolders.BannerVH) holder).bindBanners(section.recommends);
            } else if (section.type == 5) {
                // Item 0 is the title, so content items read recommends at item - 1.
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle(section.title);
                } else {
                    ((StoreListRecommendViewHolder) holder).bind(section.recommends.get(position.item - 1));
                }
            } else if (section.type == 4) {
                // The large card at item 1 reads recommends 0, and the grid continues from
                // recommends 1.
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle(section.title);
                } else if (position.item == 1) {
                    ((StoreMaxViewHolder) holder).bind(section.recommends.get(position.item - 1));
                } else {
                    ((GridRecommendVH) holder).bindRecommend(section.recommends.get(position.item - 1));
                }
            } else if (section.type == 1) {
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle(section.title);
                } else if (position.item == 1) {
                    ((StoreListRecommendViewHolder) holder).bind(section.recommends.get(position.item - 1));
                } else {
                    ((GridRecommendVH) holder).bindRecommend(section.recommends.get(position.item - 1));
                }
            } else if (section.type == 2) {
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle(section.title);
                } else {
                    ((GridRecommendVH) holder).bindRecommend(section.recommends.get(position.item - 1));
                }
            } else if (section.type == 3) {
                // The detail card always shows recommends 0, whatever the list length.
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle(section.title);
                } else {
                    ((StoreMaxDetailViewHolder) holder).bind(section.recommends.get(0));
                }
            }
        } else {
            // Book sections use the same index rule as getSectionCount, with the title text chosen
            // by which list fills the section.
            if (position.section == sections.size()) {
                if (!CollectionUtils.isNullOrEmpty(gridBooks)) {
                    if (position.item == 0) {
                        ((StoreTitleViewHolder) holder).bindTitle("限时免费");
                    } else {
                        // Item 0 is the title, so free books are read at item - 1.
                        BookSegment item = gridBooks.get(position.item - 1);
                        ((GridBookVH) holder).bindBook(item);
                    }
                } else {
                    if (position.item == 0) {
                        ((StoreTitleViewHolder) holder).bindTitle("更多好书");
                    } else {
                        Book item = listBooks.get(position.item - 1);
                        ((LvBookVH) holder).bindBook(item);
                    }
                }
            } else if (position.section == sections.size() + 1) {
                if (position.item == 0) {
                    ((StoreTitleViewHolder) holder).bindTitle("更多好书");
                } else {
                    Book item = listBooks.get(position.item - 1);
                    ((LvBookVH) holder).bindBook(item);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull UICollectionView.SectionPosition position) {
        if (position.section < sections.size()) {
            RecommendGroup section = sections.get(position.section);
            if (section.type == 0) {
                // The banner has no inset.
                outRect.set(0, 0, 0, 0);
            } else if (section.type == 5) {
                if (position.item > 0) {
                    // Row indexes start at 0 after the title, so applyDividerRect can tell the
                    // last row apart.
                    applyDividerRect(outRect, position.item - 1, section.recommends.size());
                }
            } else if (section.type == 4) {
                if (position.item == 1) {
                    // The large card gets 20dp at the sides and the bottom, and none at the top.
                    outRect.set(QMUIDisplayHelper.dp2px(context, 20), 0, QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20));
                } else if (position.item > 1) {
                    // Grid cells start at item 2, so the cell index is item - 2 and the count
                    // leaves out the recommend used by the card. For example, 9 recommends give 8
                    // cells, and item 5 becomes cell 3.
                    int itemCount = section.recommends.size() - 1;
                    ViewUtils.computeGridCellRect(context, outRect, position.item - 2, 4, itemCount);
                }
            } else if (section.type == 1) {
                if (position.item == 1) {
                    outRect.set(QMUIDisplayHelper.dp2px(context, 20), 0, QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20));
                } else if (position.item > 1) {
                    int itemCount = section.recommends.size() - 1;
                    ViewUtils.computeGridCellRect(context, outRect, position.item - 2, 4, itemCount);
                }
            } else if (section.type == 2) {
                if (position.item > 0) {
                    int itemCount = section.recommends.size();
                    // In type 2 the grid starts right after the title, so every recommend is a
                    // cell.
                    ViewUtils.computeGridCellRect(context, outRect, position.item - 1, 4, itemCount);
                }
            } else if (section.type == 3) {
                if (position.item > 0) {
                    outRect.set(QMUIDisplayHelper.dp2px(context, 20), 0, QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20));
                }
            }

        } else {
            if (position.section == sections.size()) {
                if (!CollectionUtils.isNullOrEmpty(gridBooks)) {
                    if (position.item == 0) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        int itemCount = gridBooks.size();
                        // Three columns, matching span 4 in getSpanSize.
                        ViewUtils.computeGridCellRect(context, outRect, position.item - 1, 3, itemCount);
                    }
                } else {
                    if (position.item > 0) {
                        applyDividerRect(outRect, position.item - 1, listBooks.size());
                    }
                }
            } else if (position.section == sections.size() + 1) {
                if (position.item > 0) {
                    applyDividerRect(outRect, position.item - 1, listBooks.size());
                }
            }
        }
    }

    /**
     * Sets 20dp on both sides and 20dp at the bottom for every row but the last, which gets 0
     * there. For itemCount 3, rows 0 and 1 get 20dp and row 2 gets 0. The top is left as it was.
     */
    private void applyDividerRect(@NonNull Rect outRect, int position, int itemCount) {
        outRect.left = outRect.right = QMUIDisplayHelper.dp2px(context, 20);
        outRect.bottom = position < itemCount - 1 ? outRect.left : 0;
    }

}
