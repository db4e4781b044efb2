/*
 * Supplies a six-section, three-column UICollectionView, acting as its SectionDelegate for counts,
 * view types, holders and span sizes. Banners, text banners and recommended books load in onStart
 * when their list is empty and again on pull-to-refresh. Shelf books load in initListeners and
 * again for event-bus messages 10 and 25. Every show callback replaces one list and then calls
 * rebuildShelfItems, which derives sections 3 and 4 and reloads the whole view.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvira.modules.adapters.MainShelfViewHolders;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.MainShelfContracts;
import com.belvira.modules.dialogs.ShelfManageDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.presenter.RecommendPresenter;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.shelf.TitleBarForShelf;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shelf grid of six sections in three columns. Section 0 holds banners, 1 text banners, 2 the
 * latest-read book, 3 the recommended books not on the shelf, 4 the shelf books and 5 a closing item.
 */
public class MainShelfFragment extends BaseFragment<RecommendPresenter<MainShelfContracts.MainShelfView>> implements MainShelfContracts.MainShelfView, UICollectionView.SectionDelegate {

    /**
     * The constructor creates all five lists, so they are never null; later updates clear and
     * refill them in place.
     */
    private List<RecommendItem> bannerItems, recommendItems;
    private List<BookShelfItem> recommendBookItems, shelfItems, otherItems;
    /**
     * Null when there is no latest book, which gives section 2 zero items in getItemCount.
     */
    private BookShelfItem specialItem;

    /**
     * createViewHolder compares the view type with the literals 0, 1 and 3, not with these fields,
     * so changing a value here also means changing the matching case there.
     */
    private final int viewTypeBanner = 0;
    private final int viewTypeRecent = 1;
    private final int viewTypeSpecial = 2;
    private final int viewTypeOther = 3;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.collection_view)
    UICollectionView mUICollectionView;

    public MainShelfFragment() {
        bannerItems = new ArrayList<>();
        recommendItems = new ArrayList<>();
        recommendBookItems = new ArrayList<>();
        shelfItems = new ArrayList<>();
        otherItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_colletionview;
    }

    @Override
    public int getItemCount(int section) {
        // Sections 0, 1 and 5 always report one item. For example, with a special book, 2 other
        // books and 5 shelf books, the counts are 1, 1, 1, 2, 5, 1, which is 11 cells.
        switch (section) {
            case 2:
                return CollectionUtils.isNotNull(specialItem) ? 1 : 0;
            case 3:
                return otherItems.size();
            case 4:
                return shelfItems.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(UICollectionView.SectionPosition position) {
        // Sections 2, 3 and 4 share viewTypeSpecial, so they use the same BookItemVH holders and
        // the same recycling pool.
        switch (position.section) {
            case 0:
                return viewTypeBanner;
            case 1:
                return viewTypeRecent;
            case 5:
                return viewTypeOther;
        }
        return viewTypeSpecial;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new MainShelfViewHolders.BannerVH(context);
            case 1:
                return new MainShelfViewHolders.TextBannerVH(context);
            case 3:
                return new MainShelfViewHolders.LastBookVH(context, parent);
        }
        // Types 2 and any unmatched type get a book item holder; the LastBookVH made for type 3 is
        // not bound in bindViewHolder.
        return new MainShelfViewHolders.BookItemVH(context, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, UICollectionView.SectionPosition position) {
        if (holder instanceof MainShelfViewHolders.BannerVH) {
            ((MainShelfViewHolders.BannerVH) holder).bindBanners(bannerItems);
        } else if (holder instanceof MainShelfViewHolders.TextBannerVH) {
            ((MainShelfViewHolders.TextBannerVH) holder).bindBanners(recommendItems);
        } else if (holder instanceof MainShelfViewHolders.BookItemVH) {
            MainShelfViewHolders.BookItemVH bookItemVH = (MainShelfViewHolders.BookItemVH) holder;
            // Holders are recycled across sections, so the long-click listener is reset first.
            // Only shelf books get the manage dialog.
            bookItemVH.itemView.setOnLongClickListener(null);
            switch (position.section) {
                case 2:
                    bookItemVH.bind(context, specialItem);
                    break;
                case 3:
                    bookItemVH.bind(context, otherItems.get(position.item));
                    break;
                default:
                    // The default branch serves section 4, the only one that maps to shelfItems,
                    // and it is the only branch that installs the long-press manage dialog.
                    bookItemVH.bind(context, shelfItems.get(position.item));
                    bookItemVH.itemView.setOnLongClickListener(v -> {
                        new ShelfManageDialog(context).show();
                        return true;
                    });
                    break;
            }
        }
    }

    @Override
    public int getSectionCount() {
        return 6;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getSpanSize(UICollectionView.SectionPosition position) {
        // Banner rows (sections 0 and 1) fill all three columns; every other cell takes one
        // column, so 5 shelf books lay out as a row of 3 and a row of 2.
        return position.section < 2 ? 3 : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, UICollectionView.SectionPosition position) {

    }

    @Override
    public void initData() {
        presenter = new RecommendPresenter<>(this);
    }

    @Override
    public void initViews() {
        TitleBarForShelf titleBarForShelf = new TitleBarForShelf(context);
        layout.setTitleBarInnerView(titleBarForShelf);
        mUICollectionView.setDelegate(this);
        mRefreshLayout.setEnableRefresh(true);
        // Refresh reloads the three remote lists but not the shelf. Each of their show callbacks
        // calls finishRefresh, so the header closes when the first of the three replies arrives.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            presenter.loadBanners();
            presenter.loadTextBanners();
            presenter.loadRecommendBooks();
        });
    }

    @Override
    public void initListeners() {
        ReaderActions.register(this);
        // The shelf is loaded once here, after registering, so messages 10 and 25 can ask for it
        // again.
        presenter.loadShelfBooks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@NonNull Message message) {
        switch (message.what) {
            case 10:
            case 25:
                presenter.loadShelfBooks();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each list is fetched only while it is still empty, so coming back to the tab after data
        // has arrived makes no new request, while a list that came back empty is asked for again
        // on every start.
        if (CollectionUtils.isNullOrEmpty(bannerItems)) {
            presenter.loadBanners();
        }
        if (CollectionUtils.isNullOrEmpty(recommendItems)) {
            presenter.loadTextBanners();
        }
        if (CollectionUtils.isNullOrEmpty(recommendBookItems)) {
            presenter.loadRecommendBooks();
        }
    }

    /**
     * otherItems is recommendBookItems minus the shelf and special books. The special book is then
     * removed from the shelf list so it appears only in section 2. For example, recommended [A,B,C],
     * shelf [B,C] and special C give other [A] and shelf [B]. Matching relies on BookShelfItem.equals.
     */
    private void rebuildShelfItems() {
        // otherItems is cleared first, so calling this again after any single update rebuilds it
        // rather than adding to it.
        otherItems.clear();
        for (BookShelfItem item : recommendBookItems) {
            if (shelfItems.contains(item) || item.equals(specialItem)) {
                continue;
            }
            otherItems.add(item);
        }
        if (CollectionUtils.isNotNull(specialItem)) {
            // List.remove drops only the first entry equal to specialItem, so any later duplicate
            // of that book stays in section 4.
            shelfItems.remove(specialItem);//移除首栏特殊处理书籍项
        }
        // The whole collection reloads, which also redraws the banner sections filled by
        // showBanners and showTextBanners.
        mUICollectionView.reloadData();
    }

    @Override
    public void showShelfBooks(@NonNull List<BookShelfItem> shelf, @Nullable Book latest) {
        shelfItems.clear();
        shelfItems.addAll(shelf);
        if (CollectionUtils.isNotNull(latest)) {
            // The special item is created again on each call, so it is matched against shelf and
            // recommended entries by equals, not by identity.
            specialItem = BookShelfItem.create(latest);
            specialItem.type = 2;
        } else {
            specialItem = null;
        }
        // Unlike the other show callbacks, this one does not call finishRefresh, since
        // pull-to-refresh does not load the shelf.
        rebuildShelfItems();
    }

    @Override
    public void showRecommendBooks(List<BookShelfItem> items) {
        mRefreshLayout.finishRefresh();
        recommendBookItems.clear();
        // Replacing the recommended list changes which books end up in section 3, because
        // rebuildShelfItems filters it against the current shelf and special book.
        recommendBookItems.addAll(items);
        rebuildShelfItems();
    }

    @Override
    public void showTextBanners(List<RecommendItem> recommends) {
        mRefreshLayout.finishRefresh();
        recommendItems.clear();
        recommendItems.addAll(recommends);
        // Text banners take no part in the shelf filtering; calling rebuildShelfItems here is what
        // triggers reloadData so section 1 shows the new list.
        rebuildShelfItems();
    }

    @Override
    public void showBanners(List<RecommendItem> banners) {
        mRefreshLayout.finishRefresh();
        bannerItems.clear();
        bannerItems.addAll(banners);
        rebuildShelfItems();
    }
}
