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
    private List<TextPage> chapters;
    // 是否自动购买
    private boolean autoBuy = true;
    //book
    private SimpleItem bookInfo;
    //章节状态
    private PageStatus state;
    //付费章节的价格
    private int price = 0;

    /**
     * Cover pages are built with this constructor and carry no book, so equals() never matches
     * them and isVip() is false for them.
     */
    public BookPageState(PageStatus state) {
        this.chapters = new ArrayList<>();
        this.state = state;
    }

    public BookPageState(SimpleItem bookInfo, PageStatus state) {
        chapters = new ArrayList<>();
        this.bookInfo = bookInfo;
        this.state = state;
    }

    @NonNull
    public static BookPageState createCover() {
        return new BookPageState(PageStatus.COVER);
    }

    @NonNull
    public static BookPageState createLogin(@NonNull SimpleItem bookInfo) {
        return new BookPageState(bookInfo, PageStatus.LOGIN);
    }

    @NonNull
    public static BookPageState createRecharge(@NonNull SimpleItem bookInfo) {
        return new BookPageState(bookInfo, PageStatus.RECHARGE);
    }

    @NonNull
    public static BookPageState createSuccess(@NonNull SimpleItem bookInfo) {
        return new BookPageState(bookInfo, PageStatus.SUCCESS);
    }

    @NonNull
    public static BookPageState createLoading(@NonNull SimpleItem bookInfo) {
        return new BookPageState(bookInfo, PageStatus.LOADING);
    }

    @NonNull
    public static BookPageState createFailure(@NonNull SimpleItem bookInfo) {
        return new BookPageState(bookInfo, PageStatus.FAILURE);
    }

    @NonNull
    public static BookPageState createPay(@NonNull SimpleItem bookInfo, boolean singleChapter, int price) {
        // Only the pay factories set price. Every other state keeps the default of 0.
        BookPageState bookPageState = new BookPageState(bookInfo, singleChapter ? PageStatus.PAY_SINGLE : PageStatus.PAY_WHOLE);
        bookPageState.price = price;
        return bookPageState;
    }

    public SimpleItem getChapter() {
        return bookInfo;
    }

    /**
     * 通过位置获取章节内容
     */
    public TextPage findChapter(int pos) {
        // An empty state yields null here rather than throwing.
        if (isEmpty()) {
            return null;
        }
        // Pages are scanned in insertion order. A match needs start <= pos < end, so an empty page
        // (start 0, end 0) never matches.
        for (int i = 0; i <= lastIndex(); i++) {
            TextPage item = chapters.get(i);
            if (pos >= item.getStart() && pos < item.getEnd()) {
                return item;
            }
        }
        // A position outside every page falls back to the first page, not null.
        return chapters.get(0);
    }

    public boolean isAutoBuy() {
        return autoBuy;
    }

    public boolean isCover() {
        return state == PageStatus.COVER;
    }

    public boolean isEmpty() {
        return chapters.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        // Two states count as equal only when they hold equal books. Status, pages and
        // price are ignored, and a state without a book is never equal, not even to itself.
        if (obj instanceof BookPageState) {
            if (bookInfo == null) {
                return false;
            }
            return bookInfo.equals(((BookPageState) obj).bookInfo);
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
        // Only vip == 1 counts as VIP. A null book gives false.
        return bookInfo != null && bookInfo.vip == 1;
    }

    public int lastIndex() {
        // An empty list still reports 0, so index 0 is not proof that a page exists.
        return isEmpty() ? 0 : (getPageCount() - 1);
    }

    public int getPageCount() {
        return chapters.size();
    }

    public void toggleAutoBuy() {
        autoBuy = !autoBuy;
    }

    public void addChapter(TextPage chapter) {
        chapters.add(chapter);
    }

    public TextPage getChapter(int index) {
        // Out-of-range indexes clamp to the first or last page, e.g. -3 gives page 0. With no
        // pages, get(0) throws, so callers must check isEmpty() first.
        return chapters.get(Math.min(Math.max(index, 0), lastIndex()));
    }

    public int getPrice() {
        return price;
    }
}
