/*
 * Robolectric tests of the store and bookshelf tabs, each starting from app launch. They cover
 * store recommendations, the gender title tabs, load-more and pull-to-refresh, opening a book's
 * details, adding to and removing from the shelf, restoring a shelf on login, and the shelf's
 * recommendations and banner. A @Before resets the user and the local stores, and an @After runs
 * the main looper once. The static helpers find views by shown text, read RecyclerView rows by
 * scrolling each one into place, synthesize touch drags and query the server's shelf; ScreensTest
 * calls findText and clickText too.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.advance;
import static com.belvira.reader.AppHarness.api;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.server;
import static com.belvira.reader.AppHarness.shownFragment;
import static com.belvira.reader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvira.modules.database.SearchHistoryStore;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.dialogs.ShelfManageDialog;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.store.StoreMaxViewHolder;
import com.belvira.reader.store.StoreChildFragment;
import com.library.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 7 (store and bookshelf) and issue 11 (pull, load-more, title tabs), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndShelfTest {

    /** The shared User and database outlive a test's application: start logged out, with no shelf, progress or history. */
    @Before
    public void freshState() {
        fresh();
    }

    /**
     * Static, so other test classes can reset the same state. After the three clears it waits
     * until all three stores read back empty, so no test starts on leftovers.
     */
    static void fresh() {
        User.init(RuntimeEnvironment.getApplication());
        SyncActions.clearAllActions();
        ProgressStore.clearProgress();
        SearchHistoryStore.clearHistories();
        waitFor("an empty shelf and history", () -> SyncActions.pendingActionsJson().isEmpty()
                && ProgressStore.loadLastBook() == null && SearchHistoryStore.listHistories().isEmpty());
    }

    /** A click's debounce is lifted by a post to the main looper: let it run before the next test. */
    @After
    public void settle() {
        advance(0);
    }

    // ---------------------------------------------------------------- helpers (BrowseTest uses them too)

    static List<String> texts(View view, List<String> out) {
        // Walks depth-first in child order. Buttons and edit fields count too, as TextView
        // subclasses. A child of a hidden parent fails isShown and is left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static boolean shows(View root, String text) {
        // Matches one TextView's whole text exactly, not a substring of it.
        return texts(root, new ArrayList<>()).contains(text);
    }

    static void waitText(View root, String text) {
        // The condition advances by 20 each time before it looks, so the UI keeps moving between
        // checks.
        waitFor("\"" + text + "\" to show", () -> {
            advance(20);
            return shows(root, text);
        });
    }

    /**
     * contentEquals compares the full character sequence, so spans don't matter but a partial
     * match never counts. Returns the first match in depth-first order, or null.
     */
    static View findText(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view (or the row holding it) that shows this text. */
    static void clickText(View root, String label) {
        // Waits first, because the label may still be loading and findText would return null
        // below.
        waitFor("\"" + label + "\" shown", () -> findText(root, label) != null);
        View view = findText(root, label);
        // Climbs to the nearest ancestor that is clickable or has a listener, stopping at the
        // root. A title inside a RecyclerView row thus resolves to the row's itemView when only
        // the row listens. If nothing qualifies, the topmost View is clicked.
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        advance(0);
        view.performClick();
    }

    /**
     * Includes view itself when it matches, and keeps depth-first order. The store test relies on
     * that order when it takes the title view at index 1.
     */
    static <T extends View> List<T> viewsOf(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewsOf(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The shown texts of each row of a list, one string per row ("badge title"), scrolling through it. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Visits every adapter position, not only the visible ones; scrolling each into place
        // binds it so its holder can be read. A holder that is still missing gives "", so list
        // indexes stay equal to adapter positions. A row's texts are joined by spaces, e.g. "推荐
        // 星河剑主" for a badged book.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            advance(20);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? "" : String.join(" ", texts(holder.itemView, new ArrayList<>())));
        }
        // Returns to the top, so callers that later look up the holder at position 0 find one
        // bound.
        list.scrollToPosition(0);
        advance(20);
        return rows;
    }

    /**
     * Unlike rows(list).contains, this matches a substring of any row, so badged or multi-text
     * rows count.
     */
    static boolean anyRowContains(RecyclerView list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger pulling the list down from its top: SmartRefreshLayout starts a refresh on release. */
    static void pullDown(SmartRefreshLayout layout) {
        // Touch slop is how far a finger must move before a drag counts. The first move goes one
        // pixel past it and the second 400 px further, from y 50 to 50+slop+400: a pull downward.
        int slop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        drag(layout, 50, 50 + slop + 1, 50 + slop + 400);
        advance(300);
    }

    /** A finger pushing the list up at its end: SmartRefreshLayout starts a load-more. */
    static void dragUp(SmartRefreshLayout layout, RecyclerView content) {
        // Load-more needs the content at its end, so the list is scrolled to its last item first.
        // The finger then moves up from y 300, past the slop and 40 px more.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        advance(50);
        int slop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        drag(layout, 300, 300 - slop - 1, 300 - slop - 40);
    }

    /**
     * Sends DOWN at ys[0], a MOVE for each later y, and UP at the last y again, all at x 100 and
     * 10 ms apart from one down time. For three ys that is DOWN, MOVE, MOVE, UP: the loop runs
     * ys.length+1 times, and Math.min reuses the final y for UP.
     */
    private static void drag(View target, float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            target.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The server's shelf of the current user. */
    static String serverShelf() {
        // Returns the raw response text, which callers search for fragments such as
        // "\"bid\":\"1001\"". The request body is built by concatenation with the current user's
        // id.
        return api("/collection/getCollectionList", "{\"uid\":\"" + User.getUser().id + "\",\"page\":\"1\"}");
    }

    static StoreChildFragment storePage(MainActivity main) {
        // The page counts as ready once collection_view exists and a row reads exactly "主编力荐".
        StoreChildFragment page = shownFragment(main, StoreChildFragment.class);
        waitFor("the store's recommendations", () -> {
            advance(20);
            return page.getView().findViewById(R.id.collection_view) != null
                    && rows(page.getView().findViewById(R.id.collection_view)).contains("主编力荐");
        });
        return page;
    }

    /** From the store's first recommendation (主编力荐, 星河剑主) to its BookInfoActivity, loaded. */
    static BookInfoActivity openStoreBook(MainActivity main) {
        StoreChildFragment page = storePage(main);
        waitText(page.getView(), "星河剑主");
        clickText(page.getView(), "星河剑主");
        BookInfoActivity info = follow(main, BookInfoActivity.class);
        // The search is confined to the details' scrollView, so the same text elsewhere in the
        // window doesn't count.
        waitText(info.findViewById(R.id.scrollView), "云中客");
        return info;
    }

    // ---------------------------------------------------------------- store

    @Test
    public void storeShowsMainRecommendationsAndItsTitleTabsSwitchGender() {
        MainActivity main = AppHarness.launchAsVisitor();
        StoreChildFragment boys = storePage(main);
        RecyclerView boysList = boys.getView().findViewById(R.id.collection_view);
        // The first page shows on launch. Both section titles and "星河剑主" must be there, and "凤栖梧桐"
        // must not, so this page holds only the other page's opposite list.
        List<String> rows = rows(boysList);
        assertTrue(rows.toString(), rows.contains("热门推荐") && rows.contains("完本精选"));
        assertTrue(rows.toString(), anyRowContains(boysList, "星河剑主") && !anyRowContains(boysList, "凤栖梧桐"));

        View store = shownFragment(main, MainStoreFragment.class).getView();
        // The second title view in depth-first order is the tab for page 1, and the click moves
        // the ViewPager2 at once.
        viewsOf(store, ClipPagerTitleView.class, new ArrayList<>()).get(1).performClick();
        assertEquals(1, ((ViewPager2) store.findViewById(R.id.viewPager)).getCurrentItem());
        // A one-element array lets the lambda hand back the found view, since captured locals must
        // be effectively final.
        View[] girls = new View[1];
        waitFor("the girls' store", () -> {
            advance(20);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Both pages are StoreChildFragment instances, so the first page is excluded by
                // identity, and the other is accepted only once "凤栖梧桐" shows.
                if (fragment instanceof StoreChildFragment && fragment != boys && fragment.getView() != null
                        && shows(fragment.getView(), "凤栖梧桐")) {
                    girls[0] = fragment.getView();
                    return true;
                }
            }
            return false;
        });
        // 人气佳作 leads with its large card, across the row inside its 20dp insets
        RecyclerView girlsList = girls[0].findViewById(R.id.collection_view);
        // The card is the row just after its section title. If the title were missing, indexOf
        // gives -1 and card becomes 0.
        int card = rows(girlsList).indexOf("人气佳作") + 1;
        girlsList.scrollToPosition(card);
        advance(20);
        RecyclerView.ViewHolder holder = girlsList.findViewHolderForAdapterPosition(card);
        assertTrue(holder instanceof StoreMaxViewHolder);
        // For example, a list 1080 px wide at density 3 expects 1080 − 2·60 = 960 px.
        assertEquals(girlsList.getWidth() - 2 * QMUIDisplayHelper.dp2px(main, 20), holder.itemView.getWidth());
    }

    @Test
    public void storeEndsWithTheFreeList() {
        MainActivity main = AppHarness.launchAsVisitor();
        RecyclerView list = storePage(main).getView().findViewById(R.id.collection_view);
        waitFor("the free list", () -> rows(list).contains("限时免费"));
        List<String> rows = rows(list);
        // The free section must be last: its title second to last, and its book row, containing
        // "晚风知我意", last.
        assertEquals("限时免费", rows.get(rows.size() - 2));
        assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).contains("晚风知我意"));
    }

    @Test
    public void storeLoadMoreAppendsTheRankListAndPullRefreshStartsItOver() {
        MainActivity main = AppHarness.launchAsVisitor();
        StoreChildFragment page = storePage(main);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refreshLayout);
        RecyclerView list = page.getView().findViewById(R.id.collection_view);
        waitFor("the free list", () -> rows(list).contains("限时免费"));

        dragUp(refresh, list);
        // State None means the footer has finished; "更多好书" heads the rows the load-more appended.
        waitFor("the rank page", () -> refresh.getState() == RefreshState.None && rows(list).contains("更多好书"));
        List<String> rows = rows(list);
        // Everything after the "更多好书" header is the appended rank page.
        List<String> more = rows.subList(rows.indexOf("更多好书") + 1, rows.size());
        // Rank type 2 orders by score: 星河剑主 92, 逆流人生 88, 大唐长歌 85; boys' books only.
        assertEquals(3, more.size());
        assertTrue(more.toString(), more.get(0).contains("星河剑主") && more.get(1).contains("逆流人生")
                && more.get(2).contains("大唐长歌"));

        pullDown(refresh);
        waitFor("the refresh", () -> {
            advance(100);
            // The refresh has to drop the appended rows, so "更多好书" disappears while the first
            // section stays.
            return refresh.getState() == RefreshState.None && !rows(list).contains("更多好书");
        });
        assertTrue(rows(list).contains("主编力荐"));

        // The refresh started the pages over: the next load-more shows page 1 again, once.
        dragUp(refresh, list);
        waitFor("the rank page again", () -> refresh.getState() == RefreshState.None && rows(list).contains("更多好书"));
        rows = rows(list);
        // Exactly three rows after the header: page 1 once, neither repeated nor followed by a
        // later page.
        assertEquals(3, rows.size() - rows.indexOf("更多好书") - 1);
    }

    @Test
    public void aRecommendedBookOpensItsDetails() {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = openStoreBook(main);
        assertEquals("星河剑主", ((TextView) info.findViewById(R.id.title)).getText().toString());
    }

    // ---------------------------------------------------------------- shelf

    @Test
    public void addingFromBookDetailsReportsItAndTheShelfReloadsWithIt() {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = openStoreBook(main);
        TextView shelf = info.findViewById(R.id.shelf);
        assertEquals("加入书架", shelf.getText().toString());
        shelf.performClick();
        // The label changes to "已加书架" and the button is disabled; the server's shelf is then
        // polled until book 1001 appears.
        waitFor("the shelf button", () -> "已加书架".equals(shelf.getText().toString()));
        assertFalse(shelf.isEnabled());
        waitFor("the report to the server", () -> serverShelf().contains("\"bid\":\"1001\""));

        MainShelfFragment shelfTab = openTab(main, R.id.nav_shelf, MainShelfFragment.class);
        RecyclerView list = shelfTab.getView().findViewById(R.id.collection_view);
        // On the shelf it is the reader's own book (no 推荐 badge), shown once.
        waitFor("the shelf to reload", () -> rows(list).contains("星河剑主"));
        List<String> rows = rows(list);
        // rows.contains above matches only a row whose whole text is the title, and this check
        // rules out the badged row for the same book.
        assertFalse(rows.toString(), rows.contains("推荐 星河剑主"));
    }

    @Test
    public void theManageDialogRemovesCheckedBooksAndReportsIt() {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = openStoreBook(main);
        TextView shelfButton = info.findViewById(R.id.shelf);
        shelfButton.performClick();
        advance(0);
        waitFor("the report to the server", () -> serverShelf().contains("\"bid\":\"1001\""));
        MainShelfFragment shelfTab = openTab(main, R.id.nav_shelf, MainShelfFragment.class);
        RecyclerView list = shelfTab.getView().findViewById(R.id.collection_view);
        waitFor("the shelf to reload", () -> rows(list).contains("星河剑主"));

        // Position of the row whose whole text is the title, so the badged recommendation row is
        // not picked.
        int position = rows(list).indexOf("星河剑主");
        list.scrollToPosition(position);
        advance(20);
        // A long press opens ShelfManageDialog, listing the shelf's titles with "星河剑主" first.
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ShelfManageDialog dialog = (ShelfManageDialog) AppHarness.latestDialog();
        ListView books = dialog.findViewById(R.id.list_view);
        assertEquals("星河剑主", books.getAdapter().getItem(0));
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel must leave the shelf unchanged.
        assertTrue(rows(list).contains("星河剑主"));

        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        dialog = (ShelfManageDialog) AppHarness.latestDialog();
        books = dialog.findViewById(R.id.list_view);
        // Lets the ListView lay out its rows, so getChildAt(0) is not null below.
        advance(20);
        // Checks the first book, and confirm then removes it and closes the dialog.
        books.performItemClick(books.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        waitFor("the shelf without the book", () -> !rows(list).contains("星河剑主"));
        waitFor("the report to the server", () -> !serverShelf().contains("\"bid\":\"1001\""));
        // Acknowledged, the removal leaves the local queue; the book's details offer the shelf again.
        waitFor("the local queue", () -> SyncActions.pendingActionsJson().isEmpty());
        assertEquals("加入书架", shelfButton.getText().toString());
        assertTrue(shelfButton.isEnabled());
    }

    @Test
    public void loggingInRestoresTheShelfFromTheServer() {
        // The account and its shelf exist on the server already, as from another phone.
        String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        server();
        api("/login/getSmsCode", "{\"phone\":\"" + phone + "\"}");
        String login = api("/login/messlogin", "{\"phone\":\"" + phone + "\",\"smscode\":\"" + server().lastSmsCode(phone) + "\"}");
        // Pulls the digits of the login's "id". If the pattern doesn't match, replaceAll returns
        // the whole response unchanged.
        String uid = login.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
        // The data field is a JSON array carried as an escaped string inside the JSON body,
        // reporting book 1003 with action 1.
        api("/collection/reportList", "{\"uid\":\"" + uid + "\",\"data\":\"[{\\\"id\\\":\\\"1003\\\",\\\"action\\\":1}]\"}");

        // The lambda works the latest dialog's phone, auth_code and login views, and waits until
        // User holds the server's uid.
        MainActivity main = AppHarness.launch(() -> {
            View root = AppHarness.latestDialog().getWindow().getDecorView();
            ((TextView) root.findViewById(R.id.phone)).setText(phone);
            root.findViewById(R.id.get_auth_code).performClick();
            // Both the server's recorded code and the now-visible auth_code field are required
            // before the code is typed.
            waitFor("the SMS code", () -> server().lastSmsCode(phone) != null
                    && root.findViewById(R.id.auth_code).getVisibility() == View.VISIBLE);
            ((TextView) root.findViewById(R.id.auth_code)).setText(server().lastSmsCode(phone));
            root.findViewById(R.id.login).performClick();
            waitFor("the login", () -> uid.equals(User.getUser().id));
        });
        MainShelfFragment shelfTab = openTab(main, R.id.nav_shelf, MainShelfFragment.class);
        RecyclerView list = shelfTab.getView().findViewById(R.id.collection_view);
        // The shelf must show "大唐长歌" although nothing was added on this device.
        waitFor("the restored shelf", () -> rows(list).contains("大唐长歌"));
    }

    @Test
    public void theShelfsLastTileOpensTheStore() {
        MainActivity main = AppHarness.launchAsVisitor();
        MainShelfFragment shelfTab = openTab(main, R.id.nav_shelf, MainShelfFragment.class);
        RecyclerView list = shelfTab.getView().findViewById(R.id.collection_view);
        // The tile is taken as the adapter's last item, scrolled into place so its holder is
        // bound.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        advance(20);
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        advance(20);
        // Both the pager position and the checked radio button must point at the store.
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.nav_store)).isChecked());
    }

    @Test
    public void theShelfShowsItsRecommendations() {
        MainActivity main = AppHarness.launchAsVisitor();
        MainShelfFragment shelfTab = openTab(main, R.id.nav_shelf, MainShelfFragment.class);
        RecyclerView list = shelfTab.getView().findViewById(R.id.collection_view);
        // rid 122: recommended books with their badge; rid 123: the rolling text line.
        waitFor("the recommendations and the text line", () -> rows(list).containsAll(java.util.Arrays.asList(
                "推荐 星河剑主", "推荐 凤栖梧桐", "推荐 大唐长歌")) && rows(list).get(1).contains("大唐长歌"));
        // rid 119: the banner opens its book.
        list.scrollToPosition(0);
        advance(20);
        // The holder at position 0 is the Banner view itself.
        com.youth.banner.Banner<?, ?> banner = (com.youth.banner.Banner<?, ?>) list.findViewHolderForAdapterPosition(0).itemView;
        // Waits for the real banner count of 2, the count that excludes any copies added for
        // looping.
        waitFor("the banners", () -> banner.getRealCount() == 2);
        // The first child of a ViewPager2 is its internal RecyclerView, whose holders are the
        // banner pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        advance(20);
        // Clicks the page now current, and its book's details must show "逆流人生".
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        BookInfoActivity info = follow(main, BookInfoActivity.class);
        waitText(info.findViewById(R.id.scrollView), "逆流人生");
    }
}
