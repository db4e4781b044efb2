/*
 * Lays out a book's chapters into pages and paints one page at a time into a bitmap. The loader
 * keeps a three-chapter window around chapterIndex: prevPage, curPage and nextPage, each a
 * BookPageState of TextPages. curPosition is the page on show, and prevPosition lets
 * cancelPageTurn undo a turn. setBook must come before setChapters, which starts the first loads.
 * BookPresenter answers through the three on...Loaded/onChapterResult methods, and all of them go
 * to dispatchChapter. That method matches the chapter id to a window slot and builds the state
 * with createPage. drawPage paints from the current state and records the button rectangles that
 * taps can be tested against.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.presenter.BookPresenter;
import com.belvira.modules.widgets.read.layout.BookPageState;
import com.belvira.modules.widgets.read.layout.TextPage;
import com.belvira.modules.widgets.read.layout.TextSegment;
import com.belvira.modules.widgets.read.enums.PageElement;
import com.belvira.modules.widgets.read.enums.PageStatus;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.CryptoUtils;
import com.belvira.reader.util.DateTimes;

import java.util.List;

public class PageLoader {

    // 页面宽高
    private int pageWidth;
    private int pageHeight;
    private int marginLeft;
    private int marginRight;
    /**
     * Width between the two margins; every breakText call wraps against it, and buttons are
     * centred inside it.
     */
    private int contentWidth;
    /**
     * Lowest baseline a content line may take; lines past it start a new page, and buttons or the
     * tail image below it are not drawn.
     */
    private int contentBottom;

    // 上一次所在的章节
    private int prevIndex = -1;
    // 当前章节
    private int chapterIndex = -1;

    /**
     * Chapter window: one BookPageState per chapter, for chapterIndex - 1, chapterIndex and
     * chapterIndex + 1; null until that chapter's result arrives or after loadChapter clears it.
     */
    private BookPageState prevPage;
    private BookPageState curPage;
    private BookPageState nextPage;

    /**
     * Page shown before the last turn, kept so cancelPageTurn can return to it; prevIndex holds
     * the chapter index from before that turn.
     */
    private TextPage prevPosition;
    private TextPage curPosition;

    private List<SimpleItem> chapters;

    // 书籍信息
    private Book book;

    private PageView pageView;
    private PageResources callback;
    private OnPageLoaderListener listener;

    /**
     * Set once the first page state is in place; most public getters and redraws do nothing until
     * then.
     */
    private boolean loaded = false;
    /**
     * Reload flags read by dispatchChapter: pendingPageJump reopens book.progress.page, and
     * pendingOffsetRestore reopens the page holding character offset pendingOffset.
     */
    private boolean pendingPageJump = false;
    private boolean pendingOffsetRestore = false;
    private int pendingOffset = 0;

    /**
     * Hit areas of the buttons drawn in the last drawPage; drawPage zeroes them first, so a
     * rectangle stays empty when its button was not drawn.
     */
    public final RectF buttonRect = new RectF();
    public final RectF autoBuyRect = new RectF();
    public final RectF videoRect = new RectF();
    public final RectF rewardRect = new RectF();

    /**
     * Margins are read from ReadConfig once here and do not follow later config changes. Example:
     * width 1080, margin 40 gives marginLeft 40, marginRight 1040, contentWidth 1000.
     */
    public PageLoader(PageView pageView, int pageWidth, int pageHeight) {
        this.pageView = pageView;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.marginLeft = ReadConfig.getMargin();
        this.marginRight = pageWidth - ReadConfig.getMargin();
        this.contentWidth = pageWidth - ReadConfig.getMargin() * 2;
        this.contentBottom = pageHeight - ReadConfig.getBottomMargin();
    }

    /**
     * Draws the title and body lines at the baselines fixed during layout; only success pages then
     * add either the tail image or the video and reward buttons below the text.
     */
    private void drawContent(@NonNull Canvas canvas) {
        Paint paint = ReadConfig.getPaint(PageElement.TITLE);
        // 绘制标题
        CollectionUtils.forEachIndexed(curPosition.getTitleLines(), (segment, i, l) -> canvas.drawText(segment.text, segment.left, segment.bottom, paint));
        Paint paint1 = ReadConfig.getPaint(PageElement.CONTENT);
        // 绘制内容
        CollectionUtils.forEachIndexed(curPosition.getLines(), (segment, i, l) -> canvas.drawText(segment.text, segment.left, segment.bottom, paint1));
        // Other states show only their prompt text here; their single button comes from
        // drawButtons.
        if(!curPage.isSuccess()) return;
        // paddingTop is non-zero only when createChapterPage found room for the tail. The image
        // then replaces the buttons; if getPageImage returns null, drawing falls through to the
        // buttons instead.
        if(curPosition.getPaddingTop() != 0) {
            Bitmap bitmap = callback.getPageImage();
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, ReadConfig.getSpacing() * 20, curPosition.getPaddingTop(), null);
                bitmap.recycle();
                listener.onImageDrawn(curPosition.getPaddingTop());
                return;
            }
        }
        // Buttons start 40 spacing units below the bottom of the page's text.
        float top = curPosition.getBottom() + ReadConfig.getSpacing() * 40;
        // When even one button would cross contentBottom, nothing more is drawn. With video
        // disabled, top is unchanged, so the reward button takes the first slot.
        if(top + ReadConfig.getButtonHeight() <= contentBottom) {
            if(ReadConfig.isVideoEnabled()) {
                videoRect.top = top;
                videoRect.bottom = videoRect.top + ReadConfig.getButtonHeight();
                // left and right pull in by the same amount from each margin, leaving a width of
                // exactly getButtonInset. Example: contentWidth 1000, inset 600 gives marginLeft +
                // 200 to marginRight - 200.
                videoRect.left = marginLeft + (contentWidth - ReadConfig.getButtonInset()) / 2.f;
                videoRect.right = marginRight - (contentWidth - ReadConfig.getButtonInset()) / 2.f;
                canvas.drawRoundRect(videoRect, ReadConfig.getSpacing() * 5, ReadConfig.getSpacing() * 5, ReadConfig.getPaint(PageElement.BUTTON));
                Paint p = ReadConfig.getPaint(PageElement.BUTTON_TEXT);
                // Adding both edges and subtracting the font's top and bottom metrics, then
                // halving, puts the glyph box in the middle of the rectangle; the int cast
                // truncates before the division.
                int baseline = (int) (videoRect.bottom + videoRect.top - p.getFontMetrics().bottom - p.getFontMetrics().top) / 2;
                canvas.drawText("看视频，赚书豆", videoRect.centerX(), baseline, p);
                // The reward button goes 15 spacing units below the video button.
                top = videoRect.bottom + ReadConfig.getSpacing() * 15;
            }
        } else {
            return;
        }
        if(top + ReadConfig.getButtonHeight() <= contentBottom) {
            rewardRect.top = top;
            rewardRect.bottom = rewardRect.top + ReadConfig.getButtonHeight();
            rewardRect.left = marginLeft + (contentWidth - ReadConfig.getButtonInset()) / 2.f;
            rewardRect.right = marginRight - (contentWidth - ReadConfig.getButtonInset()) / 2.f;
            canvas.drawRoundRect(rewardRect, ReadConfig.getSpacing() * 5, ReadConfig.getSpacing() * 5, ReadConfig.getPaint(PageElement.BUTTON));
            Paint p = ReadConfig.getPaint(PageElement.BUTTON_TEXT);
            int baseline = (int) (rewardRect.bottom + rewardRect.top - p.getFontMetrics().bottom - p.getFontMetrics().top) / 2;
            canvas.drawText("鼓励作者", rewardRect.centerX(), baseline, p);
        }
    }

    /**
     * Picks one label by testing the states in order; the first match wins. Success pages show a
     * 1-based page number, so index 2 reads "3 / " followed by getPageCount.
     */
    private void drawFooter(@NonNull Canvas canvas) {
        String footer = "";
        if (curPage.isLoading()) {
            footer = "正在加载";
        } else if (curPage.isFailure()) {
            footer = "加载失败";
        } else if (curPage.isLogin()) {
            footer = "登录";
        } else if (curPage.isPaySingle()) {
            footer = "购买本章";
        } else if (curPage.isPayWhole()) {
            footer = "购买全本";
        } else if (curPage.isRecharge()) {
            footer = "充值";
        } else if (curPage.isSuccess()) {
            footer = (curPosition.getIndex() + 1) + " / " + curPage.getPageCount();
        }
        if (!TextUtils.isEmpty(footer)) {
            Paint paint = ReadConfig.getPaint(PageElement.FOOTER);
            // Right-aligned: the text starts its measured width left of marginRight, so it ends at
            // the right margin.
            float left = marginRight - paint.measureText(footer);
            // Same baseline as the clock and battery that drawStatusBar puts on the left.
            float bottom = pageHeight - ReadConfig.getFooterOffset();
            canvas.drawText(footer, left, bottom, paint);
        }
    }

    /**
     * Draws the clock and a battery glyph along the bottom-left, all on the footer baseline. The
     * battery body sits 8 spacing units right of the clock, with its cap to the right.
     */
    private void drawStatusBar(@NonNull Canvas canvas) {
        Paint paint = ReadConfig.getPaint(PageElement.HEADER);

        String time = DateTimes.formatNow("HH:mm");
        float left = ReadConfig.getMargin();
        float bottom = pageHeight - ReadConfig.getFooterOffset();
        canvas.drawText(time, left, bottom, paint);

        RectF battery = new RectF();
        battery.bottom = pageHeight - ReadConfig.getFooterOffset();
        battery.top = battery.bottom - ReadConfig.getBatteryHeight();
        battery.left = ReadConfig.getMargin() + paint.measureText(time) + ReadConfig.getSpacing() * 8;
        battery.right = battery.left + ReadConfig.getBatteryWidth();

        RectF batteryButton = new RectF();
        batteryButton.left = battery.right + ReadConfig.getSpacing();
        batteryButton.right = batteryButton.left + ReadConfig.getBatteryCapWidth();
        // The cap is vertically centred on the body. Example: body 20 high, cap 10 high, so its
        // bottom rises by 5 and its top sits 15 above the baseline.
        batteryButton.bottom = pageHeight - ReadConfig.getFooterOffset() - (ReadConfig.getBatteryHeight() - ReadConfig.getBatteryCapHeight()) / 2.f;
        batteryButton.top = batteryButton.bottom - ReadConfig.getBatteryCapHeight();

        RectF batteryLevel = new RectF();
        batteryLevel.bottom = battery.bottom - ReadConfig.getSpacing();
        batteryLevel.top = battery.top + ReadConfig.getSpacing();
        batteryLevel.left = battery.left + ReadConfig.getSpacing();
        // The fill spans the inner width times getBatteryLevel. Example: width 40, spacing 2,
        // level 0.5 gives 36 × 0.5 = 18.
        batteryLevel.right = batteryLevel.left + (ReadConfig.getBatteryWidth() - ReadConfig.getSpacing() * 2) * ReadConfig.getBatteryLevel();

        canvas.drawRoundRect(battery, ReadConfig.getSpacing(), ReadConfig.getSpacing(), ReadConfig.getPaint(PageElement.BATTERY));
        Paint countPaint = ReadConfig.getPaint(PageElement.BATTERY_COUNT);
        canvas.drawRoundRect(batteryButton, ReadConfig.getSpacing(), ReadConfig.getSpacing(), countPaint);
        canvas.drawRoundRect(batteryLevel, ReadConfig.getSpacing(), ReadConfig.getSpacing(), countPaint);
    }

    /**
     * The cover state holds one empty page at index 0, so the page and turn logic always has a
     * position even on the cover.
     */
    @NonNull
    private BookPageState createCoverPage() {
        BookPageState page = BookPageState.createCover();
        page.addPage(new TextPage(0));
        return page;
    }

    /**
     * Shows the current chapter title on one line, cut with an ellipsis at contentWidth. Its
     * baseline is the same topPadding + headerGap base that layoutTitle and continuation pages
     * start from.
     */
    private void drawHeader(@NonNull Canvas canvas) {
        String title = curPage.getChapter().title;
        Paint paint = ReadConfig.getPaint(PageElement.HEADER);
        String text = TextUtils.ellipsize(title, new TextPaint(paint), contentWidth, TextUtils.TruncateAt.END).toString();
        float left = marginLeft;
        float bottom = ReadConfig.getTopPadding() + ReadConfig.getHeaderGap();
        canvas.drawText(text, left, bottom, paint);
    }

    /**
     * Draws two crossing frame rectangles (15/75 and 20/70 spacing units from the sides and top),
     * then the book title and author centred inside the inner one.
     */
    private void drawCover(@NonNull Canvas canvas) {
        Paint paint = ReadConfig.getPaint(PageElement.COVER_BORDER);
        RectF border = new RectF();
        border.left = ReadConfig.getSpacing() * 15;
        border.top = ReadConfig.getSpacing() * 75;
        border.right = pageWidth - ReadConfig.getSpacing() * 15;
        border.bottom = pageHeight - ReadConfig.getSpacing() * 55;
        canvas.drawRect(border, paint);
        border.left = ReadConfig.getSpacing() * 20;
        border.top = ReadConfig.getSpacing() * 70;
        border.right = pageWidth - ReadConfig.getSpacing() * 20;
        border.bottom = pageHeight - ReadConfig.getSpacing() * 50;
        canvas.drawRect(border, paint);
        Paint p = ReadConfig.getPaint(PageElement.COVER_NAME);
        border.left = ReadConfig.getSpacing() * 35;
        // Puts the title box 35% of the way down the space left inside the inner frame. Example:
        // inner height 1000, text size 60 gives top + 329.
        border.top += (border.bottom - border.top - p.getTextSize()) * 0.35f;
        border.right = pageWidth - ReadConfig.getSpacing() * 35;
        border.bottom = border.top + p.getTextSize();
        int baseline = (int) (border.bottom + border.top - p.getFontMetrics().bottom - p.getFontMetrics().top) / 2;
        // An empty title or author falls back to a fixed placeholder text.
        canvas.drawText(TextUtils.isEmpty(book.title) ? "未知书名" : book.title, border.centerX(), baseline, ReadConfig.getPaint(PageElement.COVER_NAME));

        Paint p1 = ReadConfig.getPaint(PageElement.COVER_AUTHOR);
        border.left = ReadConfig.getSpacing() * 35;
        border.top = border.bottom + ReadConfig.getSpacing() * 15;
        border.right = pageWidth - ReadConfig.getSpacing() * 35;
        border.bottom = border.top + p1.getTextSize();
        int baseline1 = (int) (border.bottom + border.top - p1.getFontMetrics().bottom - p1.getFontMetrics().top) / 2;
        // The author line sits 15 spacing units below the title box.
        canvas.drawText("作者：" + (TextUtils.isEmpty(book.author) ? "佚名" : book.author), border.centerX(), baseline1, ReadConfig.getPaint(PageElement.COVER_AUTHOR));
    }

    /**
     * 充值
     */
    @NonNull
    private BookPageState createRechargePage(@NonNull SimpleItem entity) {
        // Builds a one-page state holding the chapter title and a fixed recharge prompt;
        // drawButtons adds the recharge button.
        BookPageState state = BookPageState.createRecharge(entity);
        TextPage page = new TextPage(0);
        state.addPage(page);
        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        String text = "余额不足，请充值！谢谢您支持正版！";
        int position = 0;
        // Wraps the prompt: breakText gives how many characters fit in contentWidth, and that
        // slice becomes a line. Each baseline advances by the text size. Line spacing is added
        // only when more text follows, and position then becomes the next line's first character
        // offset.
        while (text.length() > 0) {
            int len = paint.breakText(text, true, contentWidth, null);
            String sub = text.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = ReadConfig.getMargin();
            bottom = bottom + paint.getTextSize();
            segment.bottom = bottom;
            page.addLine(segment);
            text = text.substring(len);
            if (!TextUtils.isEmpty(text)) {
                bottom = bottom + ReadConfig.getLineSpacing();
                position = position + len;
            }
        }
        return state;
    }

    /**
     * Lays the chapter title into the page's title lines and returns the last title baseline, to
     * which callers add contentGap. Example: base 150, titleLineHeight 70, lineSpacing 10, two
     * lines gives 220 then 300. An empty or null title adds no lines and returns the base.
     */
    private float layoutTitle(@NonNull SimpleItem entity, @NonNull TextPage page) {
        float bottom = ReadConfig.getTopPadding() + ReadConfig.getHeaderGap() + ReadConfig.getTitleGap();
        String row = entity.title;
        Paint paint = ReadConfig.getPaint(PageElement.TITLE);
        int position = 0;
        while (!TextUtils.isEmpty(row)) {
            int len = paint.breakText(row, true, contentWidth, null);
            String sub = row.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = marginLeft;
            bottom = bottom + ReadConfig.getTitleLineHeight();
            segment.bottom = bottom;
            page.addTitleLine(segment);
            position = position + len;
            row = row.substring(len);
            if (!TextUtils.isEmpty(row)) {
                bottom = bottom + ReadConfig.getLineSpacing();
            }
        }
        return bottom;
    }

    /**
     * 章节内容
     */
    @NonNull
    private BookPageState createChapterPage(@NonNull SimpleItem entity, String content) {
        // Unlike the other creators, this one adds each page only once it is full, plus the last
        // page at the end. Only the first page carries the title.
        BookPageState state = BookPageState.createSuccess(entity);
        TextPage page = new TextPage(0);
        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        // The stored text goes through aesDecrypt and cleanText, then splits into paragraphs on
        // newlines. Empty paragraphs are skipped, but they still count in the split.length test
        // below.
        content = CryptoUtils.aesDecrypt(content);
        content = cleanText(content);
        String[] split = content.split("\n");
        int pageIndex = 0;
        int position = 0;
        for (int i = 0; i < split.length; i++) {
            String row = split[i];
            if (!TextUtils.isEmpty(row)) {
                // Two full-width spaces indent each paragraph; cleanText has already removed any
                // full-width spaces from the source.
                String text = "　　" + row;
                while (text.length() > 0) {
                    int len = paint.breakText(text, true, contentWidth, null);
                    String sub = text.substring(0, len);
                    TextSegment segment = new TextSegment(sub, position);
                    segment.left = marginLeft;

                    // The baseline advances before the check, so a line that would end below
                    // contentBottom moves to a fresh page. Example: bottom 1790 plus lineHeight 50
                    // gives 1840, which is more than 1800, so a new page starts. Continuation
                    // pages have no title; their first baseline is topPadding + headerGap +
                    // contentTop + lineHeight.
                    bottom = bottom + ReadConfig.getLineHeight();
                    if (bottom > contentBottom) {
                        state.addPage(page);
                        pageIndex++;
                        page = new TextPage(pageIndex);
                        bottom = ReadConfig.getTopPadding() + ReadConfig.getHeaderGap() + ReadConfig.getContentTop() + ReadConfig.getLineHeight();
                    }
                    segment.bottom = bottom;
                    page.addLine(segment);
                    position = position + len;
                    text = text.substring(len);
                    if (!TextUtils.isEmpty(text)) {
                        bottom = bottom + ReadConfig.getLineSpacing();
                    }
                }
                // Paragraph spacing goes only between paragraphs. If not even one more line fits
                // after it, the page breaks early. The new start leaves out lineHeight because the
                // next line adds it.
                if (i < split.length - 1) {
                    bottom = bottom + ReadConfig.getParagraphSpacing();
                    if (bottom + ReadConfig.getLineHeight() > contentBottom) {
                        state.addPage(page);
                        pageIndex++;
                        page = new TextPage(pageIndex);
                        bottom = ReadConfig.getTopPadding() + ReadConfig.getHeaderGap() + ReadConfig.getContentTop();
                    }
                }
            }
        }
        int tailHeight = 0;
        // tailHeight is only fetched for VIP states, thanks to the short-circuit. -1 from the
        // callback means no tail. The last page gets paddingTop 40 spacing units below its text,
        // and only if the tail then ends above contentBottom.
        if (state.isVip() && (tailHeight = callback.getTailHeight()) != -1) {
            float paddingTop = bottom + ReadConfig.getSpacing() * 40;
            if(paddingTop + tailHeight <= contentBottom) {
                page.setPaddingTop(paddingTop);
            }
        }
        // The last page is always added, so even empty content yields a one-page state.
        state.addPage(page);
        return state;
    }

    /**
     * 错误提示
     */
    @NonNull
    private BookPageState createErrorPage(@NonNull SimpleItem entity, String msg) {
        // Same one-page layout as the recharge page. An empty msg, as judged by isEmptyText, gets
        // a default failure text, and drawButtons adds a retry button.
        BookPageState state = BookPageState.createFailure(entity);
        TextPage page = new TextPage(0);
        state.addPage(page);

        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        if(CollectionUtils.isEmptyText(msg)) {
            msg = "章节内容加载失败，稍后重试！";
        }
        String text = msg;
        int position = 0;
        while (text.length() > 0) {
            int len = paint.breakText(text, true, contentWidth, null);
            String sub = text.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = ReadConfig.getMargin();
            bottom = bottom + paint.getTextSize();
            segment.bottom = bottom;
            page.addLine(segment);
            text = text.substring(len);
            if (!TextUtils.isEmpty(text)) {
                bottom = bottom + ReadConfig.getLineSpacing();
                position = position + len;
            }
        }

        return state;
    }

    @NonNull
    private BookPageState createLoadingPage(@NonNull SimpleItem entity) {
        // One-page placeholder with the title and a loading text. dispatchChapter never applies a
        // pending page jump or offset to this state.
        BookPageState state = BookPageState.createLoading(entity);
        TextPage page = new TextPage(0);
        state.addPage(page);

        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        String text = "正在加载章节内容";
        int position = 0;
        while (text.length() > 0) {
            int len = paint.breakText(text, true, contentWidth, null);
            String sub = text.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = ReadConfig.getMargin();
            bottom = bottom + paint.getTextSize();
            segment.bottom = bottom;
            page.addLine(segment);
            text = text.substring(len);
            if (!TextUtils.isEmpty(text)) {
                bottom = bottom + ReadConfig.getLineSpacing();
                position = position + len;
            }
        }

        return state;
    }

    /**
     * VIP
     */
    @NonNull
    private BookPageState createVipPage(@NonNull SimpleItem entity) {
        // Uses the login state, so drawFooter and drawButtons show the login label and button.
        BookPageState state = BookPageState.createLogin(entity);
        TextPage page = new TextPage(0);
        state.addPage(page);

        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        String text = "该章节是VIP章节，请登录！";
        int position = 0;
        while (text.length() > 0) {
            int len = paint.breakText(text, true, contentWidth, null);
            String sub = text.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = ReadConfig.getMargin();
            bottom = bottom + paint.getTextSize();
            segment.bottom = bottom;
            page.addLine(segment);
            text = text.substring(len);
            if (!TextUtils.isEmpty(text)) {
                bottom = bottom + ReadConfig.getLineSpacing();
                position = position + len;
            }
        }

        return state;
    }

    @NonNull
    private BookPageState createPaidPage(@NonNull SimpleItem entity, boolean chapter, int price) {
        // chapter chooses a single-chapter or whole-book purchase; createPage passes true for
        // PAY_SINGLE. drawButtons shows the price.
        BookPageState state = BookPageState.createPay(entity, chapter, price);
        TextPage page = new TextPage(0);
        state.addPage(page);

        float bottom = layoutTitle(entity, page);
        bottom = bottom + ReadConfig.getContentGap();

        Paint paint = ReadConfig.getPaint(PageElement.CONTENT);
        String text = "该章节是VIP付费章节，请您购买后阅读！谢谢您支持正版！";
        int position = 0;
        while (text.length() > 0) {
            int len = paint.breakText(text, true, contentWidth, null);
            String sub = text.substring(0, len);
            TextSegment segment = new TextSegment(sub, position);
            segment.left = ReadConfig.getMargin();
            bottom = bottom + paint.getTextSize();
            segment.bottom = bottom;
            page.addLine(segment);
            text = text.substring(len);
            if (!TextUtils.isEmpty(text)) {
                bottom = bottom + ReadConfig.getLineSpacing();
                position = position + len;
            }
        }
        return state;
    }

    @NonNull
    private String collapseNewlines(@NonNull String content) {
        StringBuilder stringBuilder = new StringBuilder();
        String last = "";
        for (int i = 0; i < content.length(); i++) {
            String now = content.substring(i, i + 1);
            if (!"\n".equals(now) || !"\n".equals(last)) {
                stringBuilder.append(now);
                last = now;
            }
        }
        return stringBuilder.toString();
    }

    @NonNull
    private String cleanText(@NonNull String content) {
        content = content.replaceAll("&ldquo;", "");
        content = content.replaceAll("&rdquo;", "");
        content = content.replaceAll("&lsquo;", "");
        content = content.replaceAll("&rsquo;", "");
        content = content.replaceAll("&hellip;", "");
        content = content.replaceAll("&mdash;", "");
        content = content.replaceAll("&quot;", "");
        content = content.replaceAll("&nbsp;", "");
        content = content.replaceAll(" ", "");
        content = content.replaceAll("　", "");
        content = content.replaceAll("\f", "");
        content = content.replaceAll("\r", "");
        content = content.replaceAll("\t", "");
        content = content.replaceAll("<br/>", "\n");
        content = collapseNewlines(content);
        return content;
    }

    /**
     * An index of -1 or below means the cover, which is built at once and marks the loader ready.
     * Any other index requests the chapter from BookPresenter, and the answer comes back through
     * onChapterResult. An index outside the list requests nothing.
     */
    private void loadCurrent() {
        if (chapterIndex <= -1) {
            curPage = createCoverPage();
            curPosition = curPage.getPage(0);
            pageView.refreshSettings();
            loaded = true;
            listener.onReady();
        } else {
            SimpleItem item = getChapter(chapterIndex);
            if (item != null) {
                BookPresenter.showChapter(book.id, item.id, this);
            }
        }
    }

    /**
     * The next chapter is loaded into nextPage through the callback. The one after it is only
     * passed to cacheChapter, with no receiver here.
     */
    private void preloadNext() {
        SimpleItem chapter = getChapter(chapterIndex + 1);
        if (chapter != null) {
            BookPresenter.loadNextChapter(book.id, chapter.id, this);
        }
        chapter = getChapter(chapterIndex + 2);
        if (chapter != null) {
            BookPresenter.cacheChapter(book.id, chapter.id);
        }
    }

    /**
     * From chapter 0 or the cover, the slot before is the cover itself, built at once.
     */
    private void preloadPrev() {
        int chapterIndex = this.chapterIndex - 1;
        if (chapterIndex >= 0) {
            SimpleItem chapter = getChapter(chapterIndex);
            if (chapter != null) {
                BookPresenter.loadPrevChapter(book.id, chapter.id, this);
            }
        } else {
            prevPage = createCoverPage();
        }
    }

    public void setCallback(PageResources callback) {
        this.callback = callback;
    }

    /**
     * Clears the book, the window and the loaded flag; the chapter list, listener and callback
     * stay. Afterwards the getters return 0 until a new load completes.
     */
    public void recycle() {
        this.loaded = false;
        this.book = null;
        this.prevPage = null;
        this.nextPage = null;
        this.curPage = null;
        this.curPosition = null;
        this.prevPosition = null;
        Runtime.getRuntime().gc();
    }

    public void detachView() {
        this.pageView = null;
    }

    public BookPageState getCurPage() {
        return curPage;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * Gives curPage.lastIndex(), the highest page index the turn methods allow, or 0 before
     * loading.
     */
    public int getPageCount() {
        return loaded && curPage != null ? curPage.lastIndex() : 0;
    }

    public int getPagePosition() {
        return loaded && curPosition != null ? curPosition.getIndex() : 0;
    }

    public boolean hasLoaded() {
        return loaded;
    }

    /**
     * At the last chapter this reports onEndOfBook and returns false. Otherwise the window shifts
     * forward. If the next chapter was not buffered, loadChapter clears everything and fetches; if
     * it was, it opens at page 0 and the new next chapter is preloaded. From the cover (-1) this
     * goes to chapter 0.
     */
    public boolean turnToNextChapter() {
        if (chapterIndex + 1 >= chapters.size()) {
            listener.onEndOfBook();
            return false;
        }
        prevPage = curPage;
        curPage = nextPage;
        nextPage = null;
        prevIndex = chapterIndex;
        chapterIndex = chapterIndex + 1;
        prevPosition = curPosition;
        if (curPage == null) {
            loadChapter(chapterIndex);
        } else {
            preloadNext();
            curPosition = curPage.getPage(0);
            pageView.refreshSettings();
        }
        return true;
    }

    /**
     * Moves within the chapter only; false at the last page lets the caller try a chapter turn. It
     * records prevIndex and prevPosition for cancelPageTurn, and expects curPosition to be set
     * whenever curPage is.
     */
    public boolean turnToNextPage() {
        if (curPage != null && curPosition.getIndex() + 1 <= curPage.lastIndex()) {
            prevIndex = chapterIndex;
            prevPosition = curPosition;
            curPosition = curPage.getPage(prevPosition.getIndex() + 1);
            pageView.refreshSettings();
            return true;
        }
        return false;
    }

    /**
     * Allows stepping back to the cover (-1) but not past it. A buffered previous chapter opens on
     * its last page. An unbuffered one goes through loadChapter, which clears prevPosition.
     */
    public boolean turnToPrevChapter() {
        if (chapterIndex - 1 < -1) {
            return false;
        }
        nextPage = curPage;
        curPage = prevPage;
        prevPage = null;
        prevIndex = chapterIndex;
        chapterIndex = chapterIndex - 1;
        if (curPage == null) {
            loadChapter(chapterIndex);
        } else {
            preloadPrev();
            prevPosition = curPosition;
            curPosition = curPage.getPage(curPage.lastIndex());
            pageView.refreshSettings();
        }
        return true;
    }

    /**
     * Mirror of turnToNextPage; false on page 0.
     */
    public boolean turnToPrevPage() {
        if (curPage != null && curPosition.getIndex() - 1 >= 0) {
            prevIndex = chapterIndex;
            prevPosition = curPosition;
            curPosition = curPage.getPage(prevPosition.getIndex() - 1);
            pageView.refreshSettings();
            return true;
        }
        return false;
    }

    /**
     * Skips redraws while a page animation runs, so content arriving mid-turn does not repaint the
     * page in motion.
     */
    public void invalidateIfReady() {
        if(loaded && !pageView.isPageAnimating()) {
            pageView.invalidatePage();
        }
    }

    /**
     * The flag makes the incoming result reopen book.progress.page instead of page 0.
     */
    public void reloadCurrent() {
        pendingPageJump = true;
        loadChapter(chapterIndex);
    }

    /**
     * Keeps the start of the current page so the re-laid-out chapter reopens on the page
     * findPage returns for it. curPosition must not be null here.
     */
    public void reloadWithOffset() {
        pendingOffsetRestore = true;
        pendingOffset = curPosition.getStart();
        loadChapter(chapterIndex);
    }

    /**
     * True when the page on show has room reserved for the tail image.
     */
    public boolean hasLayoutOffset() {
        return loaded && curPosition != null && curPosition.getPaddingTop() != 0;
    }

    /**
     * Unlike turnToNextChapter, this always reloads the whole window; content opens at page 0
     * unless a reload flag is set. It does nothing past the last chapter, and moveToPrevChapter
     * cannot reach the cover, since getChapter(-1) is null.
     */
    public void moveToNextChapter() {
        if (getChapter(chapterIndex + 1) == null) return;
        gotoChapter(chapterIndex + 1);
        listener.onPageMoved();
    }

    public void moveToPrevChapter() {
        if (getChapter(chapterIndex - 1) == null) return;
        gotoChapter(chapterIndex - 1);
        listener.onPageMoved();
    }

    /**
     * The auto-buy flag lives in the page state; the redraw updates the icon drawn in drawButtons.
     */
    public void toggleAutoBuy() {
        if(curPage != null) {
            curPage.toggleAutoBuy();
            this.invalidateIfReady();
        }
    }

    public void setOnPageLoaderListener(OnPageLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the window before requesting, so drawPage shows the cover until results arrive.
     * Results for chapters outside the new window match no slot in dispatchChapter and are
     * dropped. prevIndex keeps the old chapter.
     */
    private void loadChapter(int index) {
        this.curPage = null;
        this.prevPage = null;
        this.nextPage = null;
        this.curPosition = null;
        this.prevPosition = null;
        this.prevIndex = chapterIndex;
        this.chapterIndex = index;
        loadCurrent();
        preloadNext();
        preloadPrev();
    }

    public void setBook(@NonNull Book book) {
        this.book = book;
    }

    /**
     * Needs setBook first, because the start chapter comes from book.progress; a saved chapter of
     * -1 opens the cover.
     */
    public void setChapters(@NonNull List<SimpleItem> items) {
        this.chapters = items;
        chapterIndex = this.book.progress.chapter;
        loadCurrent();
        preloadNext();
        preloadPrev();
    }

    @Nullable
    private SimpleItem getChapter(int i) {
        return (i >= 0 && i < chapters.size()) ? chapters.get(i) : null;
    }

    /**
     * The index goes straight to getPage; this method does no range check.
     */
    public void jumpToPage(int index) {
        if (loaded) {
            curPosition = curPage.getPage(index);
            pageView.invalidatePage();
            listener.onContentUpdated();
        }
    }

    public void gotoChapter(int i) {
        loadChapter(i);
    }

    public void notifyPageState(boolean cancelled, boolean newChapter) {
        listener.onPageStateChanged(cancelled, newChapter);
    }

    // 翻页取消时回到原来的章节和页面
    public void cancelPageTurn() {
        // A turn into a chapter that was not buffered reloads the window (loadChapter), which
        // drops the page it left, so that turn is not undone.
        if (curPage == null || prevPosition == null) {
            return;
        }
        // Case one: a forward turn landed on page 0 of the next chapter. Example: last page of
        // chapter 3 to chapter 4; cancelling puts chapter 4 back in nextPage, chapter 3 in curPage
        // and fetches chapter 2. Page turns inside a chapter set prevIndex equal to chapterIndex,
        // so they skip both cases.
        if (curPosition.getIndex() == 0 && chapterIndex > prevIndex) {
            this.nextPage = curPage;
            this.curPage = prevPage;
            this.prevPage = null;
            this.prevIndex = chapterIndex;
            this.chapterIndex = this.prevIndex - 1;
            preloadPrev();
        } else if (curPosition.getIndex() == curPage.lastIndex()) {
            // Case two: a backward turn landed on the last page of the previous chapter, so the
            // window moves forward again. chapterIndex becomes the chapter that was left.
            if (chapterIndex < this.prevIndex) {
                this.prevPage = curPage;
                this.curPage = nextPage;
                this.nextPage = null;
                this.prevIndex = chapterIndex;
                this.chapterIndex = this.prevIndex + 1;
                preloadNext();
            }
        }
        curPosition = prevPosition;
    }

    /**
     * Decides the slot by the chapter id alone: the current chapter first, then the previous, then
     * the next. An id matching none of them is ignored.
     */
    private void dispatchChapter(String id, String content, PageStatus status, int price) {
        SimpleItem entity = getChapter(chapterIndex);
        if (entity != null && TextUtils.equals(id, entity.id)) {
            BookPageState shown = curPage;
            curPage = createPage(entity, content, status, price);
            if (loaded) {
                // When both reload flags are set, the offset restore wins and pendingPageJump
                // stays set for a later result. The loading placeholder takes neither.
                if (pendingOffsetRestore && !curPage.isLoading()) {
                    curPosition = curPage.findPage(pendingOffset);
                    pendingOffsetRestore = false;
                    pendingOffset = 0;
                } else if (pendingPageJump && !curPage.isLoading()) {
                    curPosition = curPage.getPage(book.progress.page);
                    pendingPageJump = false;
                } else if (curPage.equals(shown) && !shown.isLoading()) {
                    // A late second result for the chapter on show, such as the first load's
                    // answer after a reload, keeps the page.
                    curPosition = curPage.getPage(curPosition.getIndex());
                } else {
                    // New content for a different chapter opens at page 0. onPageMoved fires only
                    // for real content, not for the loading placeholder.
                    curPosition = curPage.getPage(0);
                    if (!curPage.isLoading()) {
                        listener.onPageMoved();
                    }
                }
                invalidateIfReady();
            } else {
                loaded = true;
                // The loading placeholder has one page, so the saved page is opened when the
                // real content replaces it.
                if (curPage.isLoading()) {
                    pendingPageJump = true;
                }
                curPosition = curPage.getPage(book.progress.page);
                pageView.refreshSettings();
                listener.onReady();
            }
            // Fires for every result for the current chapter, loading placeholders included.
            listener.onContentUpdated();
        } else {
            entity = getChapter(chapterIndex - 1);
            if (entity != null && TextUtils.equals(id, entity.id)) {
                prevPage = createPage(entity, content, status, price);
            } else {
                entity = getChapter(chapterIndex + 1);
                if (entity != null && TextUtils.equals(id, entity.id)) {
                    nextPage = createPage(entity, content, status, price);
                }
            }
        }
    }

    /**
     * Only login, failure, recharge and purchase states get the main button, centred on the page's
     * vertical middle with width getButtonInset. Success, loading and cover states draw nothing
     * here.
     */
    private void drawButtons(@NonNull Canvas canvas) {
        if (curPage.isLogin() || curPage.isFailure() || curPage.isRecharge() || curPage.isPaySingle() || curPage.isPayWhole()) {
            buttonRect.left = marginLeft + (contentWidth - ReadConfig.getButtonInset()) / 2.f;
            buttonRect.right = marginRight - (contentWidth - ReadConfig.getButtonInset()) / 2.f;
            buttonRect.top = pageHeight / 2.f - ReadConfig.getButtonHeight() / 2.f;
            buttonRect.bottom = pageHeight / 2.f + ReadConfig.getButtonHeight() / 2.f;
            canvas.drawRoundRect(buttonRect, ReadConfig.getSpacing() * 5, ReadConfig.getSpacing() * 5, ReadConfig.getPaint(PageElement.BUTTON));
            Paint p = ReadConfig.getPaint(PageElement.BUTTON_TEXT);
            int baseline = (int) (buttonRect.bottom + buttonRect.top - p.getFontMetrics().bottom - p.getFontMetrics().top) / 2;
            if (curPage.isLogin()) {
                canvas.drawText("登录", buttonRect.centerX(), baseline, p);
            } else if (curPage.isFailure()) {
                canvas.drawText("重试", buttonRect.centerX(), baseline, p);
            } else if (curPage.isRecharge()) {
                canvas.drawText("去充值", buttonRect.centerX(), baseline, p);
            } else if (curPage.isPaySingle()) {
                // The price comes from the page state, as given to createPaidPage.
                canvas.drawText("购买本章：" + curPage.getPrice() + "书币/豆", buttonRect.centerX(), baseline, p);
            } else if (curPage.isPayWhole()) {
                canvas.drawText("购买全本：" + curPage.getPrice() + "书币/豆", buttonRect.centerX(), baseline, p);
            }
            // The auto-buy bar sits directly above the main button at the same width. Its icon
            // follows isAutoBuy, which toggleAutoBuy toggles. The icon is recycled after
            // drawing, so the callback must return a fresh bitmap each time.
            if (curPage.isPaySingle()) {
                autoBuyRect.left = marginLeft + (contentWidth - ReadConfig.getButtonInset()) / 2.f;
                autoBuyRect.right = marginRight - (contentWidth - ReadConfig.getButtonInset()) / 2.f;
                autoBuyRect.top = buttonRect.top - ReadConfig.getButtonHeight();
                autoBuyRect.bottom = buttonRect.top;
                canvas.drawRoundRect(autoBuyRect, ReadConfig.getSpacing() * 5, ReadConfig.getSpacing() * 5, ReadConfig.getPaint(PageElement.AUTO));
                p = ReadConfig.getPaint(PageElement.AUTO_TEXT);
                int baseline1 = (int) (autoBuyRect.bottom + autoBuyRect.top - p.getFontMetrics().bottom - p.getFontMetrics().top) / 2;
                canvas.drawText("自动购买", autoBuyRect.centerX(), baseline1, p);
                Bitmap icon = null;
                if (curPage.isAutoBuy()) {
                    icon = callback.getAutoBuyOnIcon();
                } else {
                    icon = callback.getAutoBuyOffIcon();
                }
                canvas.drawBitmap(icon, autoBuyRect.centerX() - p.getTextSize() * 3.25f, autoBuyRect.centerY() - icon.getHeight() / 2.f, null);
                icon.recycle();
            }
        }
    }

    @NonNull
    private BookPageState createPage(@NonNull SimpleItem entity, String content, PageStatus status, int price) {
        if (status == PageStatus.COVER) {
            return createCoverPage();
        } else if (status == PageStatus.LOADING) {
            return createLoadingPage(entity);
        } else if (status == PageStatus.SUCCESS) {
            return createChapterPage(entity, content);
        } else if (status == PageStatus.LOGIN) {
            return createVipPage(entity);
        } else if (status == PageStatus.PAY_SINGLE) {
            return createPaidPage(entity, true, price);
        } else if (status == PageStatus.PAY_WHOLE) {
            return createPaidPage(entity, false, price);
        } else if (status == PageStatus.RECHARGE) {
            return createRechargePage(entity);
        } else {
            return createErrorPage(entity, content);
        }
    }

    /**
     * Synchronized, so overlapping calls paint one after another. A null curPage, as between
     * loadChapter and the first result, paints the cover. The status bar is drawn in every case.
     */
    public synchronized void drawPage(Bitmap bitmap) {

        if (bitmap == null) return;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ReadConfig.getPageStyle().getBackgroundColor());


        buttonRect.set(0, 0, 0, 0);
        autoBuyRect.set(0, 0, 0, 0);
        videoRect.set(0, 0, 0, 0);
        rewardRect.set(0, 0, 0, 0);

        if (curPage == null || curPage.isCover()) {
            drawCover(canvas);
        } else {
           drawHeader(canvas);
           drawContent(canvas);
           drawFooter(canvas);
           drawButtons(canvas);
        }

        // 绘制阅读页的电池
        drawStatusBar(canvas);
    }

    /**
     * All three callbacks share dispatchChapter, which places the result by its id rather than by
     * which callback carried it.
     */
    public void onChapterResult(String id, String content, PageStatus status, int price) {
        dispatchChapter(id, content, status, price);
    }

    public void onPrevChapterLoaded(String id, String content, PageStatus status, int price) {
        dispatchChapter(id, content, status, price);
    }

    public void onNextChapterLoaded(String id, String content, PageStatus status, int price) {
        dispatchChapter(id, content, status, price);
    }

    /**
     * Resources the loader draws with. Bitmaps from the icon and page-image methods are recycled
     * after one draw, so each call must return a bitmap that may be recycled.
     */
    public interface PageResources {

        Bitmap getAutoBuyOnIcon();

        Bitmap getAutoBuyOffIcon();

        /**
         * Height of the tail image placed after VIP chapter text, or -1 for none.
         */
        int getTailHeight();

        @Nullable
        Bitmap getPageImage();
    }

    /**
     * Events the loader reports to its owner. onReady fires once the first page state is in place,
     * and onImageDrawn gives the top where the tail image was painted.
     */
    public interface OnPageLoaderListener {
        void onPageStateChanged(boolean cancelled, boolean newChapter);

        void onPageMoved();

        void onContentUpdated();

        void onEndOfBook();

        void onReady();

        void onImageDrawn(float top);
    }
}
