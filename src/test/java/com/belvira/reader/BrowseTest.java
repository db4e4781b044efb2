package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.advance;
import static com.belvira.reader.AppHarness.api;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.shownFragment;
import static com.belvira.reader.AppHarness.waitFor;
import static com.belvira.reader.StoreAndShelfTest.anyRowContains;
import static com.belvira.reader.StoreAndShelfTest.clickText;
import static com.belvira.reader.StoreAndShelfTest.dragUp;
import static com.belvira.reader.StoreAndShelfTest.openStoreBook;
import static com.belvira.reader.StoreAndShelfTest.rows;
import static com.belvira.reader.StoreAndShelfTest.shows;
import static com.belvira.reader.StoreAndShelfTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.database.SearchHistoryStore;
import com.belvira.modules.model.Book;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.reader.classify.ClassifyChildFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 7: categories, ranks, search, book details and comments, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void freshState() {
        // Shares StoreAndShelfTest's per-test reset, so these tests start from the same state as
        // that class.
        StoreAndShelfTest.fresh();
    }

    @After
    public void settle() {
        // Runs main-looper posts that are already due while this test is still current, before its
        // end is counted and later Rx tasks are dropped.
        advance(0);
    }

    private static RecyclerView categories(MainActivity main) {
        ClassifyChildFragment page = openTab(main, R.id.nav_classify, ClassifyChildFragment.class);
        // The category tab fills in from a request, so the helper waits until the 玄幻 tile shows
        // before returning the list.
        waitText(page.getView(), "玄幻");
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Category 玄幻 (with 东方玄幻 and 异世大陆) opened from its tile. */
    private static ClassifyListActivity openCategory(MainActivity main) {
        RecyclerView tiles = categories(main);
        // The clicked tile starts ClassifyListActivity from MainActivity, which follow() then
        // builds from the recorded intent.
        clickText(tiles, "玄幻");
        ClassifyListActivity list = follow(main, ClassifyListActivity.class);
        waitText(list.findViewById(R.id.recyclerView), "星河剑主");
        return list;
    }

    private static void filter(ClassifyListActivity activity, int row, String option) {
        // Opens the filter panel. The 500 ms advances let its opening and closing run before and
        // after the choice.
        activity.findViewById(R.id.right_image_view_2).performClick();
        advance(500);
        // The row id selects which filter group the option text is searched in, so one label can
        // exist in several rows.
        clickText(activity.findViewById(row), option);
        activity.findViewById(R.id.confirm).performClick();
        advance(500);
    }

    private static SearchActivity openSearch(MainActivity main) {
        // Needs the store tab to be the one shown, which it is right after launch.
        shownFragment(main, MainStoreFragment.class).getView().findViewById(R.id.search).performClick();
        return follow(main, SearchActivity.class);
    }

    private static void search(SearchActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.EditText)).setText(text);
        // Text is set directly and the search button clicked, so no keyboard action is involved.
        activity.findViewById(R.id.search).performClick();
    }

    // ---------------------------------------------------------------- categories and ranks

    @Test
    public void aCategoryTileOpensTheBooksOfThatCategory() {
        MainActivity main = AppHarness.launchAsVisitor();
        RecyclerView tiles = categories(main);
        List<String> rows = rows(tiles);
        // Accepts the tile either as the exact joined text or as a first row that merely contains
        // its sub-category.
        assertTrue(rows.toString(), rows.contains("玄幻 东方玄幻 异世大陆") || rows.get(0).contains("东方玄幻"));
        assertFalse(rows.toString(), anyRowContains(tiles, "古代言情"));

        ClassifyListActivity list = openCategory(main);
        // Takes the first CommonTitleBar found in the window, whose title must be the chosen
        // category.
        assertEquals("玄幻", StoreAndShelfTest.viewsOf(list.getWindow().getDecorView(), CommonTitleBar.class,
                new java.util.ArrayList<>()).get(0).getTitle().getText().toString());
        // One row holds title, introduction and author joined by spaces, and 星河剑主 is the only book
        // in the list.
        assertEquals("[星河剑主 少年林川在荒村拾得一柄断剑，从此踏上问道之路。剑出星河，万古长夜终有尽头。 云中客]",
                rows(list.findViewById(R.id.recyclerView)).toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.right_image_view_2).getVisibility());
    }

    @Test
    public void theFiltersChangeTheCategoryList() {
        MainActivity main = AppHarness.launchAsVisitor();
        ClassifyListActivity list = openCategory(main);
        RecyclerView books = list.findViewById(R.id.recyclerView);

        filter(list, R.id.filter_state, "已完结");
        // The finished filter must drop the serialised 星河剑主; switching back must bring it back.
        waitFor("the finished books of 玄幻", () -> !rows(books).toString().contains("星河剑主"));
        filter(list, R.id.filter_state, "连载中");
        waitFor("the serialised books of 玄幻", () -> rows(books).toString().contains("星河剑主"));
        filter(list, R.id.filter_classify, "异世大陆");
        waitFor("the books of 异世大陆", () -> !rows(books).toString().contains("星河剑主"));
    }

    @Test
    public void theRankTabsShowTheirRanksAndLoadMore() {
        MainActivity main = AppHarness.launchAsVisitor();
        categories(main);
        View parent = shownFragment(main, com.belvira.reader.classify.ClassifyParentFragment.class).getView();
        parent.findViewById(R.id.list_3_channel).performClick();
        ClassifyChildFragment ranks = null;
        // After the channel tap, the old fragment can still be the shown one, so the lookup
        // repeats up to 50 times until the shown page lists 逆流人生. Each lookup waits on its own.
        for (int i = 0; i < 50 && (ranks == null || !shows(ranks.getView(), "逆流人生")); i++) {
            ranks = shownFragment(main, ClassifyChildFragment.class);
        }
        RecyclerView list = ranks.getView().findViewById(R.id.recyclerView);
        waitFor("the finished rank", () -> list.getAdapter().getItemCount() == 2);
        List<String> rows = rows(list);
        // 完结榜: finished boys' books only.
        assertTrue(rows.toString(), rows.get(0).contains("逆流人生") && rows.get(1).contains("大唐长歌"));

        SmartRefreshLayout refresh = ranks.getView().findViewById(R.id.refreshLayout);
        // Pulling up asks for a second page. Once the layout is idle, the count still being 2
        // shows that page was empty.
        dragUp(refresh, list);
        waitFor("the next rank page", () -> refresh.getState() == RefreshState.None);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- search

    @Test
    public void aSearchShowsItsResultsAndIsKeptInTheHistory() {
        MainActivity main = AppHarness.launchAsVisitor();
        SearchActivity activity = openSearch(main);
        // The trailing space is part of the typed text, and the history is then expected to list
        // 剑.
        search(activity, "剑 ");
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        waitFor("the results", () -> activity.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(rows(results).get(0).contains("星河剑主"));
        waitText(activity.findViewById(R.id.historiesList), "剑");

        // Opened again, the screen reads the history from the database.
        activity.finish();
        SearchActivity again = openSearch(main);
        waitText(again.findViewById(R.id.historiesList), "剑");
        clickText(again.findViewById(R.id.historiesList), "剑");
        waitFor("the results again", () -> again.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertTrue(rows(again.findViewById(R.id.recyclerView)).get(0).contains("星河剑主"));
    }

    @Test
    public void deletingAndClearingTheHistoryReachTheDatabase() {
        MainActivity main = AppHarness.launchAsVisitor();
        SearchActivity activity = openSearch(main);
        RecyclerView history = activity.findViewById(R.id.historiesList);
        search(activity, "剑");
        waitText(history, "剑");
        search(activity, "长歌");
        waitText(history, "长歌");
        advance(0);

        List<String> rows = rows(history);
        // The row is found by its exact text and scrolled into view, and 20 ms are advanced so its
        // view holder exists before its delete button is clicked.
        int row = rows.indexOf("剑");
        history.scrollToPosition(row);
        advance(20);
        history.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete).performClick();
        // The delete reaches the database asynchronously, so the test waits on the store, then
        // checks that the view matches it.
        waitFor("the entry to leave the database", () -> SearchHistoryStore.listHistories().size() == 1);
        assertEquals("长歌", SearchHistoryStore.listHistories().get(0).text);
        assertEquals("[长歌]", rows(history).toString());

        activity.findViewById(R.id.clear).performClick();
        waitFor("an empty history in the database", () -> SearchHistoryStore.listHistories().isEmpty());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void theSearchScreenShowsHotWordsAndLatestBooks() {
        MainActivity main = AppHarness.launchAsVisitor();
        SearchActivity activity = openSearch(main);
        View hot = activity.findViewById(R.id.floatLayout);
        waitText(hot, "逆流人生");
        assertTrue(shows(hot, "星河剑主") && shows(hot, "凤栖梧桐"));
        RecyclerView latest = activity.findViewById(R.id.hotSearchList);
        // The adapter stays null until the latest books arrive, hence the null check before
        // counting three.
        waitFor("the latest books", () -> latest.getAdapter() != null && latest.getAdapter().getItemCount() == 3);
        assertTrue(rows(latest).get(0).contains("大唐长歌"));

        clickText(hot, "凤栖梧桐");
        BookInfoActivity info = follow(activity, BookInfoActivity.class);
        waitText(info.findViewById(R.id.scrollView), "苏晚");
    }

    @Test
    public void anEmptySearchIsRefused() {
        MainActivity main = AppHarness.launchAsVisitor();
        SearchActivity activity = openSearch(main);
        // Spaces only are treated as empty: a toast, no results panel, and nothing written to the
        // history.
        search(activity, "   ");
        advance(500);
        assertEquals("请输入搜索关键字", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
        assertTrue(SearchHistoryStore.listHistories().isEmpty());
    }

    // ---------------------------------------------------------------- book details

    @Test
    public void bookDetailsShowTheBookItsRecommendationsAndOpenTheReader() {
        MainActivity main = AppHarness.launchAsVisitor();
        SearchActivity activity = openSearch(main);
        search(activity, "大唐");
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        waitFor("the results", () -> activity.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        clickText(results, "大唐长歌");
        BookInfoActivity info = follow(activity, BookInfoActivity.class);
        View page = info.findViewById(R.id.scrollView);
        waitText(page, "李青崖");
        assertTrue(shows(page, "已完结") && shows(page, "架空历史") && shows(page, "第4章 长歌"));
        // Recommendations (rid 9) keep the books of this book's readers: boys' books only.
        waitFor("the recommendations", () -> info.findViewById(R.id.recommendPanel).getVisibility() == View.VISIBLE);
        RecyclerView recommends = info.findViewById(R.id.recommendView);
        assertEquals(3, recommends.getAdapter().getItemCount());
        assertFalse(anyRowContains(recommends, "凤栖梧桐"));

        assertEquals("免费阅读", ((TextView) info.findViewById(R.id.read)).getText().toString());
        info.findViewById(R.id.read).performClick();
        // The reader is not started; the test only checks the intent and the Book it carries.
        Intent read = shadowOf(info).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1003", ((Book) read.getSerializableExtra("book")).id);
    }

    // ---------------------------------------------------------------- comments

    @Test
    public void aPostedCommentIsListedWithTheBooksComments() {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = openStoreBook(main);
        info.findViewById(R.id.write_comment).performClick();
        advance(0);
        Dialog dialog = AppHarness.latestDialog();
        // The nanoTime suffix keeps this text unique on the shared server, so comments posted
        // earlier in the run cannot satisfy the later waits.
        String text = "剑出星河 " + System.nanoTime();
        ((TextView) dialog.findViewById(R.id.EditText)).setText(text + "<span>好</span>");
        // The counter includes the markup: <span>好</span> is 14 characters, so 剑出星河 plus a space
        // and a 12-digit time would give 17 + 14 = 31 before /200.
        assertEquals(text.length() + 14 + "/200", ((TextView) dialog.findViewById(R.id.count)).getText().toString());
        dialog.findViewById(R.id.send).performClick();
        waitFor("the comment to be posted", () -> !dialog.isShowing());
        assertEquals("评论已发表，待通过审核方可展示。", toast());

        info.finish();
        info = openStoreBook(main);
        View page = info.findViewById(R.id.scrollView);
        // The comment is listed with its tags removed, as its text followed by 好.
        waitText(page, text + "好");
        TextView all = info.findViewById(R.id.all_comment);
        assertTrue(all.getText().toString(), all.getText().toString().startsWith("查看全部评论("));
        all.performClick();
        BookCommentActivity comments = follow(info, BookCommentActivity.class);
        waitText(comments.findViewById(R.id.recyclerView), text + "好");
    }

    @Test
    public void anEmptyCommentIsRefused() {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = openStoreBook(main);
        // The server's first reply page is read before and after the attempt, so an unchanged
        // answer proves nothing was posted.
        String before = api("/reply/getReplyList", "{\"bookid\":\"1001\",\"page\":\"1\",\"limit\":\"1\"}");
        info.findViewById(R.id.write_comment).performClick();
        advance(0);
        Dialog dialog = AppHarness.latestDialog();
        ((TextView) dialog.findViewById(R.id.EditText)).setText("  \n ");
        dialog.findViewById(R.id.send).performClick();
        advance(500);
        assertEquals("评论内容不能为空！", toast());
        assertTrue(dialog.isShowing());
        assertEquals(before, api("/reply/getReplyList", "{\"bookid\":\"1001\",\"page\":\"1\",\"limit\":\"1\"}"));
    }
}
