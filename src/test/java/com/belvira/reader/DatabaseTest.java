package com.belvira.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.DatabaseHelper;
import com.belvira.modules.database.SearchHistoryStore;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.ReadLogManager;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.ReadRecord;
import com.belvira.modules.model.SearchHistory;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.reader.util.PrefsUtils;
import com.j256.ormlite.table.TableUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 10: DatabaseHelper's tables and the stores that read and write them through ORMLite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static final Class<?>[] TABLES = {Book.class, BookShelfItem.class, ReadProgress.class,
            ReadRecord.class, SearchHistory.class};

    /** The helper is one per process: each test starts from empty tables and no user. */
    @Before
    public void emptyTables() throws Exception {
        for (Class<?> table : TABLES) {
            // clearTable deletes rows but keeps each schema, which later tests and the upgrade
            // test depend on.
            TableUtils.clearTable(DatabaseHelper.getInstance().getConnectionSource(), table);
        }
        User.init(RuntimeEnvironment.getApplication());
        AppHarness.server();
    }

    private static Book book(String id, String title) {
        Book book = new Book();
        book.id = id;
        book.title = title;
        return book;
    }

    private static ReadProgress progress(String bookId, int chapter, int time) {
        ReadProgress progress = new ReadProgress();
        progress.id = bookId;
        progress.chapter = chapter;
        progress.time = time;
        ProgressStore.saveProgress(progress);
        return progress;
    }

    private static BookShelfItem action(String bookId, int action) {
        BookShelfItem item = new BookShelfItem();
        item.id = bookId;
        item.action = action;
        return item;
    }

    private static ReadRecord log(int ts, String bookId, String chapterId) {
        ReadRecord record = new ReadRecord();
        record.ts = ts;
        record.bid = bookId;
        record.cid = chapterId;
        return record;
    }

    private static List<String> texts(List<SearchHistory> notes) {
        List<String> texts = new ArrayList<>();
        for (SearchHistory note : notes) {
            texts.add(note.text);
        }
        return texts;
    }

    private static List<String> ids(List<BookShelfItem> items) {
        List<String> ids = new ArrayList<>();
        for (BookShelfItem item : items) {
            // An unstored book comes back with an empty title, which is why 1003 below is expected
            // as 1003:.
            ids.add(item.id + ":" + item.book.title);
        }
        return ids;
    }

    @Test
    public void helperCreatesTablesAndEachStoreReadsBackWhatItWrote() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        for (String table : Arrays.asList("tb_book", "tb_book_shelf", "tb_read_progress",
                "tb_local_read_record", "search_text")) {
            // sqlite_master lists one row for each table that exists, so an empty cursor means
            // that table is missing.
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table})) {
                assertTrue(table + " not created", cursor.moveToFirst());
            }
        }

        BookRepository.saveBook(book("1001", "星河剑主"));
        // Saving the same id again replaces the row, so the revised title is read back.
        BookRepository.saveBook(book("1001", "星河剑主 修订"));
        assertEquals("星河剑主 修订", BookRepository.loadBook("1001").title);
        assertNull(BookRepository.loadBook("9999"));

        progress("1001", 3, 100);
        progress("1001", 4, 200);
        // A second progress for the same book replaces the first, and chapter 4 wins.
        assertEquals(4, ProgressStore.loadProgress("1001").chapter);

        SearchHistoryStore.saveHistory(new SearchHistory(1L, "剑"));
        assertEquals(Arrays.asList("剑"), texts(SearchHistoryStore.listHistories()));

        BookShelfItem shelved = BookShelfItem.create(BookRepository.loadBook("1001"));
        // Adding through the action queue is what isOnShelf reads.
        SyncActions.uploadActions(Arrays.asList(shelved));
        assertTrue(SyncActions.isOnShelf("1001"));

        // Read logs are counted per user, so a user id must be set before logging.
        User.getUser().id = "u1";
        ReadLogManager.saveReadLog(log(1, "1001", "100101"));
        assertEquals(1, ReadLogManager.countDistinctChapters("1001"));
    }

    @Test
    public void lastBookIsTheLatestOpenedOneAndClearingForgetsProgress() {
        BookRepository.saveBook(book("1001", "星河剑主"));
        BookRepository.saveBook(book("1002", "凤栖梧桐"));
        progress("1001", 2, 100);
        progress("1002", 0, 300);
        // a book whose progress was never opened (chapter -1) is passed over, however recent
        progress("1003", -1, 500);
        // 1003 has the latest time (500) but chapter -1, so 1002 (300) beats 1001 (100).
        Book last = ProgressStore.loadLastBook();
        assertEquals("1002", last.id);
        assertEquals(300, last.progress.time);

        // the latest progress whose book was never stored gives no last book
        progress("1004", 1, 400);
        // 1004 at 400 is now the newest opened progress. Because it has no stored book, the result
        // is null, with no fall back to 1002.
        assertNull(ProgressStore.loadLastBook());

        ProgressStore.clearProgress();
        // The clear runs asynchronously; the stored books must stay.
        AppHarness.waitFor("the progress cleared", () -> ProgressStore.loadProgress("1001") == null);
        assertNull(ProgressStore.loadProgress("1002"));
        assertEquals("1001", BookRepository.loadBook("1001").id);
    }

    @Test
    public void searchHistoryKeepsOneRowPerTextNewestFirst() {
        SearchHistoryStore.saveHistory(new SearchHistory(1L, "剑"));
        SearchHistoryStore.saveHistory(new SearchHistory(2L, "凤"));
        SearchHistoryStore.saveHistory(new SearchHistory(3L, "唐"));
        // the same text again replaces its row and moves it to the front
        SearchHistoryStore.saveHistory(new SearchHistory(4L, "剑"));
        assertEquals(Arrays.asList("剑", "唐", "凤"), texts(SearchHistoryStore.listHistories()));

        // The id differs (9 versus 3), yet the 唐 row goes, so deletion matches on text.
        SearchHistoryStore.deleteHistory(new SearchHistory(9L, "唐"));
        assertEquals(Arrays.asList("剑", "凤"), texts(SearchHistoryStore.listHistories()));

        SearchHistoryStore.clearHistories();
        AppHarness.waitFor("the history cleared", () -> SearchHistoryStore.listHistories().isEmpty());
    }

    @Test
    public void shelfListsAddedBooksMostRecentlyReadFirst() {
        // With nothing queued, the pending JSON is an empty string, not an empty array.
        assertEquals("", SyncActions.pendingActionsJson());
        BookRepository.saveBook(book("1001", "星河剑主"));
        BookRepository.saveBook(book("1002", "凤栖梧桐"));
        progress("1001", 1, 100);
        progress("1002", 1, 300);
        progress("1003", 1, 200);
        SyncActions.uploadActions(Arrays.asList(action("1001", 1), action("1002", 1),
                action("1003", 1), action("1004", 2)));

        // removed books (action 2) are left out; a book not stored shows by its id alone
        assertEquals(Arrays.asList("1002:凤栖梧桐", "1003:", "1001:星河剑主"), ids(SyncActions.listRecentBooks()));
        // Splitting on the "action" key and subtracting one counts the queued entries: four,
        // including the removal.
        assertEquals(4, SyncActions.pendingActionsJson().split("\"action\"").length - 1);
        assertTrue(SyncActions.isOnShelf("1001"));
        assertFalse(SyncActions.isOnShelf("1004"));
        assertFalse(SyncActions.isOnShelf("9999"));

        // removing a shelved book replaces its row rather than adding one
        SyncActions.uploadActions(Arrays.asList(action("1001", 2)));
        assertFalse(SyncActions.isOnShelf("1001"));
        assertEquals(4, SyncActions.pendingActionsJson().split("\"action\"").length - 1);
    }

    @Test
    public void acceptedUploadDropsTheRemovalsAndKeepsTheShelf() {
        // logged out: nothing is sent, so every change stays queued
        SyncActions.uploadActions(Arrays.asList(action("1001", 1), action("1002", 2)));
        AppHarness.advance(500);
        // Half a second of looper time passes with no login, and both changes are still queued.
        assertEquals(2, SyncActions.pendingActionsJson().split("\"action\"").length - 1);

        SyncApi.quickLogin();
        AppHarness.waitFor("the visitor login", User::isLoginState);
        SyncActions.uploadActions(Arrays.asList(action("1003", 2)));
        // After an accepted upload the removals (1002 and 1003) are dropped, and only the add for
        // 1001 stays queued.
        AppHarness.waitFor("the removals dropped", () -> !SyncActions.pendingActionsJson().contains("1002"));
        assertEquals("[{\"id\":\"1001\",\"action\":1}]", SyncActions.pendingActionsJson());
    }

    @Test
    public void logoutCleanupEmptiesShelfActionsProgressAndReadLogs() {
        SyncActions.uploadActions(Arrays.asList(action("1001", 1)));
        progress("1001", 1, 100);
        User.getUser().id = "u1";
        ReadLogManager.saveReadLog(log(1, "1001", "100101"));

        SyncActions.clearAllActions();
        ProgressStore.clearProgress();
        ReadLogManager.clearReadLogsAsync();
        // The three clears run asynchronously, so the test waits until all three tables read empty
        // together.
        AppHarness.waitFor("the tables emptied", () -> SyncActions.pendingActionsJson().isEmpty()
                && ProgressStore.loadProgress("1001") == null
                && ReadLogManager.countDistinctChapters("1001") == 0);
    }

    @Test
    public void readLogsCountTodaysDistinctChaptersPerBookAndUser() {
        User.getUser().id = "u1";
        ReadLogManager.saveReadLog(log(1, "1001", "100101"));
        // Same chapter at ts 1 and 2 counts once, so 1001 has two distinct chapters: 100101 and
        // 100102.
        ReadLogManager.saveReadLog(log(2, "1001", "100101"));
        ReadLogManager.saveReadLog(log(3, "1001", "100102"));
        ReadLogManager.saveReadLog(log(4, "1002", "100201"));
        // logs made within the same second share a key: the later one replaces the earlier
        ReadLogManager.saveReadLog(log(4, "1002", "100202"));
        assertEquals(2, ReadLogManager.countDistinctChapters("1001"));
        assertEquals(1, ReadLogManager.countDistinctChapters("1002"));

        // another user has not read today: nothing counts for them
        User.getUser().id = "u2";
        assertEquals(0, ReadLogManager.countDistinctChapters("1001"));

        // a log on a new day starts the count again from that log
        User.getUser().id = "u1";
        ReadLogManager.saveReadLog(log(5, "1001", "100101"));
        // Moving u1's stored log date into the past makes the next save start a new day. That
        // leaves only 100103, even though 100101 was logged at ts 5.
        PrefsUtils.putString(PrefsUtils.getPropsPrefs(RuntimeEnvironment.getApplication()),
                "kLocalReadLogDate_u1", "2000-01-01");
        ReadLogManager.saveReadLog(log(6, "1001", "100103"));
        assertEquals(1, ReadLogManager.countDistinctChapters("1001"));
    }

    @Test
    public void upgradeFromVersionOneAddsTheReadLogTable() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        // Dropping only the read-log table and upgrading from 1 to 2 must recreate it, which the
        // save and count then prove.
        TableUtils.dropTable(helper.getConnectionSource(), ReadRecord.class, false);
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        User.getUser().id = "u1";
        ReadLogManager.saveReadLog(log(1, "1001", "100101"));
        assertEquals(1, ReadLogManager.countDistinctChapters("1001"));
    }
}
