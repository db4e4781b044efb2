/*
 * Holds one chapter's reading state: its status, the laid-out pages, an auto-buy flag and, for
 * paid chapters, a price. The static factories choose the status at creation. Pages are appended
 * through addPage and looked up either by index or by character offset.
 */
package com.belvira.modules.widgets.read.layout;

import androidx.annotation.NonNull;

import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.widgets.read.enums.PageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节页面状态
 */

public class BookPageState {

    //当前章节数据
    private List<TextPage> pages;
    // 是否自动购买
    private boolean autoBuy = true;
    //章节
    private SimpleItem chapter;
    //章节状态
    private PageStatus state;
    //付费章节的价格
    private int price = 0;

    /**
     * Cover pages are built with this constructor and carry no chapter, so equals() never matches
     * them and isVip() is false for them.
     */
    public BookPageState(PageStatus state) {
        this.pages = new ArrayList<>();
        this.state = state;
    }

    public BookPageState(SimpleItem chapter, PageStatus state) {
        pages = new ArrayList<>();
        this.chapter = chapter;
        this.state = state;
    }

    @NonNull
    public static BookPageState createCover() {
        return new BookPageState(PageStatus.COVER);
    }

    @NonNull
    public static BookPageState createLogin(@NonNull SimpleItem chapter) {
        return new BookPageState(chapter, PageStatus.LOGIN);
    }

    @NonNull
    public static BookPageState createRecharge(@NonNull SimpleItem chapter) {
        return new BookPageState(chapter, PageStatus.RECHARGE);
    }

    @NonNull
    public static BookPageState createSuccess(@NonNull SimpleItem chapter) {
        return new BookPageState(chapter, PageStatus.SUCCESS);
    }

    @NonNull
    public static BookPageState createLoading(@NonNull SimpleItem chapter) {
        return new BookPageState(chapter, PageStatus.LOADING);
    }

    @NonNull
    public static BookPageState createFailure(@NonNull SimpleItem chapter) {
        return new BookPageState(chapter, PageStatus.FAILURE);
    }

    @NonNull
    public static BookPageState createPay(@NonNull SimpleItem chapter, boolean singleChapter, int price) {
        // Only the pay factories set price. Every other state keeps the default of 0.
        BookPageState bookPageState = new BookPageState(chapter, singleChapter ? PageStatus.PAY_SINGLE : PageStatus.PAY_WHOLE);
        bookPageState.price = price;
        return bookPageState;
    }

    public SimpleItem getChapter() {
        return chapter;
    }

    /**
     * 通过位置获取页面
     */
    public TextPage findPage(int pos) {
        // Returns null only when there are no pages.
        if (isEmpty()) {
            return null;
        }
        // Scans the pages in order for the first one whose range, start inclusive and end
        // exclusive, holds pos. With pages covering 0–500 and 500–900, pos 500 gives the second
        // page.
        for (int i = 0; i <= lastIndex(); i++) {
            TextPage item = pages.get(i);
            if (pos >= item.getStart() && pos < item.getEnd()) {
                return item;
            }
        }
        // An offset outside every page, such as 2000 in the example above, falls back to the first
        // page rather than to null.
        return pages.get(0);
    }

    public boolean isAutoBuy() {
        return autoBuy;
    }

    public boolean isCover() {
        return state == PageStatus.COVER;
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        // Two states count as equal only when they hold equal chapters. Status, pages and
        // price are ignored, and a state without a book is never equal, not even to itself.
        if (obj instanceof BookPageState) {
            if (chapter == null) {
                return false;
            }
            // Compares the chapters with SimpleItem.equals; the other state's chapter may be null.
            return chapter.equals(((BookPageState) obj).chapter);
        }
        return false;
    }

    public boolean isFailure() {
        return state == PageStatus.FAILURE;
    }

    public boolean isLoading() {
        return state == PageStatus.LOADING;
    }

    public boolean isLogin() {
        return state == PageStatus.LOGIN;
    }

    public boolean isPaySingle() {
        return state == PageStatus.PAY_SINGLE;
    }

    public boolean isPayWhole() {
        return state == PageStatus.PAY_WHOLE;
    }

    public boolean isRecharge() {
        return state == PageStatus.RECHARGE;
    }

    public boolean isSuccess() {
        return state == PageStatus.SUCCESS;
    }

    public boolean isVip() {
        // Only vip == 1 counts as VIP. A null chapter gives false.
        return chapter != null && chapter.vip == 1;
    }

    public int lastIndex() {
        // An empty state gives 0, not -1. getPage therefore still calls pages.get(0) on an empty
        // list and throws IndexOutOfBoundsException, so it needs at least one page.
        return isEmpty() ? 0 : (getPageCount() - 1);
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Flips the flag, which starts true for every new state.
     */
    public void toggleAutoBuy() {
        autoBuy = !autoBuy;
    }

    public void addPage(TextPage page) {
        pages.add(page);
    }

    public TextPage getPage(int index) {
        // Clamps the index into 0 to lastIndex. With 4 pages, -2 gives page 0 and 9 gives page 3.
        return pages.get(Math.min(Math.max(index, 0), lastIndex()));
    }

    public int getPrice() {
        return price;
    }
}
