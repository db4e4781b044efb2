/*
 * Drives ReadActivity as a user would and provides the helpers ReaderPurchaseTest also uses. A
 * book page or its catalog is opened, and the ReadActivity it starts is built from the recorded
 * intent. Touch events are injected straight into the PageView, and animation frames run by
 * advancing AppHarness's clock. After each step the helpers wait until the PageLoader shows a real
 * page, and the position is read as "chapterIndex/pagePosition". The progress database and
 * SyncActions outlive each application, so they are cleared before every test, while saved reading
 * settings are meant to persist across reopenings.
 */
package com.belvira.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.database.DatabaseHelper;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.dialogs.ReadBackRecommendDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.PageLoader;
import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.modules.widgets.read.ReadSettingsDialog;
import com.belvira.modules.widgets.read.enums.ReadMode;
import com.belvira.modules.widgets.read.enums.ReadTheme;
import com.belvira.modules.widgets.read.layout.BookPageState;
import com.belvira.reader.session.CatalogCache;
import com.belvira.reader.session.ReadDurationStats;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.PrefsUtils;
import com.belvira.reader.util.StorageDirs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

/** Issue 9, the reading screen: ReadActivity from the book page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class ReaderTest {

    /** The database outlives a test's application: start with no saved progress and an empty shelf. */
    @Before
    public void freshState() {
        // Deletes every row of the progress table, so no test opens at a page saved by an earlier
        // one.
        DatabaseHelper.getInstance().getWritableDatabase().delete("tb_read_progress", null, null);
        SyncActions.clearAllActions();
        // Clearing may finish asynchronously, so the test waits until no pending shelf action
        // remains.
        AppHarness.waitFor("an empty shelf", () -> SyncActions.pendingActionsJson().isEmpty());
    }

    // ---------------------------------------------------------------- helpers (ReaderPurchaseTest uses them too)

    /** The book's page, as the store opens it. */
    static BookInfoActivity bookPage(Activity from, String bookId) {
        // Only the id is set; the book page loads the rest itself.
        Book book = new Book();
        book.id = bookId;
        return AppHarness.start(BookInfoActivity.class, BookInfoActivity.createIntent(from, book));
    }

    /** Taps the read button of the book's page. */
    static ActivityController<ReadActivity> openBook(Activity from, String bookId) {
        BookInfoActivity info = bookPage(from, bookId);
        click(info.mRead);
        return follow(info);
    }

    /** Opens the book at a chapter from the catalog of its page. */
    static ActivityController<ReadActivity> openChapter(Activity from, String bookId, int chapter) {
        BookInfoActivity info = bookPage(from, bookId);
        click(info.findViewById(R.id.chapter));
        // The catalog is followed with AppHarness's generic helper, while the reader below needs
        // this class's follow, which also waits for it to settle.
        CatalogActivity catalog = AppHarness.follow(info, CatalogActivity.class);
        clickRow(catalog.mRecyclerView, chapter);
        return follow(catalog);
    }

    static void clickRow(RecyclerView list, int position) {
        AppHarness.waitFor("row " + position, () -> {
            // Rows exist only after layout, so each poll advances the clock 20 ms to let the
            // RecyclerView lay out and bind the requested position.
            AppHarness.advance(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A tap on a view; the app's click handlers take the next tap only after the main looper ran. */
    static void click(android.view.View view) {
        view.performClick();
        // A condition that is already true makes waitFor only let the main looper run, which the
        // doc above says the click handlers need.
        AppHarness.waitFor("the click", () -> true);
    }

    /**
     * Builds the reader the app asked for last, keeping its controller to pause or close it, and waits until its
     * opening requests are answered, as a reader does before a tap: the chapter-end recommendations reload the
     * chapter, which undoes an earlier tap, and late answers to the replaced load still land on its pages.
     */
    static ActivityController<ReadActivity> follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the reader begins
        // loading as it would on screen.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, next).setup();
        // The first wait gives a real page; AppHarness.settle then lets the remaining opening
        // requests finish, so the recommendations' chapter reload happens before any tap.
        settle(controller.get());
        AppHarness.settle();
        return controller;
    }

    static PageLoader loader(ReadActivity read) {
        return read.mPageView.getPageLoader();
    }

    /** Waits until the reader shows a page that is not the loading placeholder. */
    static BookPageState settle(ReadActivity read) {
        // hasLoaded alone is not enough, since the current page may still be the loading
        // placeholder.
        AppHarness.waitFor("the page", () -> loader(read).hasLoaded() && loader(read).getCurPage() != null
                && !loader(read).getCurPage().isLoading());
        return loader(read).getCurPage();
    }

    static String position(ReadActivity read) {
        // For example, "0/1" means the first chapter, second page, both zero-based.
        return loader(read).getChapterIndex() + "/" + loader(read).getPagePosition();
    }

    private static void touch(PageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0, which is enough
        // for the PageView's gesture handling.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** Runs the frames of the page-turn animation to its end. */
    private static void animate(PageView view) {
        // No real frames run under the test, so each poll advances 50 ms and calls computeScroll
        // itself until the page animation stops.
        AppHarness.waitFor("the page turn", () -> {
            AppHarness.advance(50);
            view.computeScroll();
            return !view.isPageAnimating();
        });
    }

    /** A finger lifted at once: the right third turns forward, the middle opens the settings, buttons act. */
    static void tap(ReadActivity read, float x, float y) {
        touch(read.mPageView, MotionEvent.ACTION_DOWN, x, y);
        touch(read.mPageView, MotionEvent.ACTION_UP, x, y);
        animate(read.mPageView);
        AppHarness.waitFor("the tap", () -> true);
    }

    static void tapForward(ReadActivity read) {
        waitForNeighbours(read);
        // At 90% of the width the tap falls in the right third, which turns forward.
        tap(read, read.mPageView.getWidth() * 0.9f, 40);
        settle(read);
    }

    /** A finger drawn across the page: right to left turns forward, left to right turns back. */
    static void swipe(ReadActivity read, boolean forward) {
        swipe(read, forward, false);
    }

    /** With cancel, the finger turns back at the end of the stroke, which gives the turn up. */
    static void swipe(ReadActivity read, boolean forward, boolean cancel) {
        // The turn needs the neighbouring page prepared, or the swipe would have nothing to move
        // to.
        waitForNeighbours(read);
        PageView view = read.mPageView;
        // Forward strokes run from 0.8 to 0.3 of the width, right to left; backward strokes run
        // from 0.2 to 0.7.
        float from = view.getWidth() * (forward ? 0.8f : 0.2f);
        float to = view.getWidth() * (forward ? 0.3f : 0.7f);
        touch(view, MotionEvent.ACTION_DOWN, from, 40);
        // Five equal moves; going forward, step 2 lands at 0.8w + (-0.5w)·2/5 = 0.6w.
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 40);
        }
        if (cancel) {
            // Going forward, the end becomes 0.8w + (-0.5w)·0.8 = 0.4w, a move back of 0.1w from
            // the last point; that reversal is what makes the view give up the turn.
            to = from + (to - from) * 0.8f;
            touch(view, MotionEvent.ACTION_MOVE, to, 40);
        }
        touch(view, MotionEvent.ACTION_UP, to, 40);
        animate(view);
        settle(read);
    }

    /** Waits for the loader's prefetch of the chapters either side, the time a reader spends on a page. */
    static void waitForNeighbours(ReadActivity read) {
        // Reads the loader's private prefetch fields; a null next page is accepted only on the
        // last chapter, where the chapter count equals the index plus one.
        AppHarness.waitFor("the chapters either side", () -> field(loader(read), "prevPage") != null
                && (field(loader(read), "nextPage") != null
                || ((java.util.List<?>) field(loader(read), "chapters")).size() == loader(read).getChapterIndex() + 1));
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses, so a field
            // declared higher up ends in an AssertionError.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap in the middle of the page opens the reading settings. */
    static ReadSettingsDialog settings(ReadActivity read) {
        // Half the width lands in the middle zone, which opens the settings dialog instead of
        // turning.
        tap(read, read.mPageView.getWidth() / 2f, 40);
        return (ReadSettingsDialog) AppHarness.latestDialog();
    }

    static int pagePixel(ReadActivity read) {
        // Samples a pixel near the corner of the page bitmap, assuming it shows background rather
        // than text.
        return read.mPageView.getNextBitmap().getPixel(3, 3);
    }

    static JsonObject account() {
        // Fetched from the server on each call, so balances are always current.
        return JsonParser.parseString(AppHarness.api("/user/getUserInfo", "{\"uid\":\"" + User.getUser().id + "\"}")).getAsJsonObject().getAsJsonObject("data");
    }

    /** Runs a second of frames of the drawer's slide. */
    static void frames(ReadActivity read) {
        // Sixty steps of 16 ms, about a second, each driving the drawer's scroll by hand.
        for (int i = 0; i < 60; i++) {
            AppHarness.advance(16);
            read.mDrawerLayout.computeScroll();
        }
    }

    static int firstPageEnd(ReadActivity read) {
        // The end offset of the first page shrinks when a larger font fits less text on it.
        return loader(read).getCurPage().getPage(0).getEnd();
    }

    static float lineGap(ReadActivity read) {
        java.util.List<com.belvira.modules.widgets.read.layout.TextSegment> lines = loader(read).getCurPage().getPage(0).getLines();
        // The distance between the bottoms of the first two lines; it needs at least two lines on
        // the page.
        return lines.get(1).bottom - lines.get(0).bottom;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void progressIsSavedReportedAndReopened() throws java.io.IOException {
        MainActivity main = AppHarness.launchAsVisitor();
        BookInfoActivity info = bookPage(main, "1003");
        // The button label differs between a first visit and a return visit, which is checked
        // again below.
        assertEquals("免费阅读", info.mRead.getText().toString());
        click(info.mRead);
        ActivityController<ReadActivity> reading = follow(info);
        ReadActivity read = reading.get();
        // The book opens on its cover; two forward taps reach chapter 0, page 1.
        assertTrue(loader(read).getCurPage().isCover());
        tapForward(read);
        tapForward(read);
        assertEquals("0/1", position(read));
        // Closing the reader triggers the progress save and the read-log report awaited below.
        reading.pause().stop().destroy();

        AppHarness.waitFor("the read log on the server", () -> AppHarness.api("/readlog/getReadLogList",
                "{\"uid\":\"" + User.getUser().id + "\"}").contains("\"id\":\"100301\""));
        BookInfoActivity again = bookPage(main, "1003");
        assertEquals("继续阅读", again.mRead.getText().toString());
        // the saved catalog was cut short (the app was stopped while writing it): the reader fetches it again
        java.io.File catalog = new java.io.File(StorageDirs.getBooksDir(main), "1003/catalogs");
        String saved = FileUtils.readFileToString(catalog, StandardCharsets.UTF_8);
        // Keeps only the first half of the saved catalog, so the file no longer holds the whole
        // catalog.
        FileUtils.writeStringToFile(catalog, saved.substring(0, saved.length() / 2), StandardCharsets.UTF_8);
        click(again.mRead);
        reading = follow(again);
        assertEquals("0/1", position(reading.get()));

        // With the chapter no longer cached, the saved page opens once the chapter has come.
        reading.pause().stop().destroy();
        java.io.File books = StorageDirs.getBooksDir(main);
        // Clearing the cache removes the books directory asynchronously, hence the wait.
        CatalogCache.clearCache();
        AppHarness.waitFor("the cleared cache", () -> !books.exists());
        BookInfoActivity third = bookPage(main, "1003");
        click(third.mRead);
        assertEquals("0/1", position(follow(third).get()));
    }

    @Test
    public void leavingAddsTheBookToTheShelfThenShowsRecommendations() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 1).get();
        // Holds the private list itself, so the wait sees it fill in place.
        java.util.List<?> recommends = (java.util.List<?>) field(read, "backRecommends");
        AppHarness.waitFor("the recommendations for leaving", () -> !recommends.isEmpty());
        // Back pressed on an unshelved book offers to add it; accepting shows the recommendations
        // dialog.
        read.onBackPressed();
        StoreAndShelfTest.clickText(AppHarness.latestDialog().getWindow().getDecorView(), "加入书架");
        AppHarness.waitFor("the recommendations", () -> AppHarness.latestDialog() instanceof ReadBackRecommendDialog);
        AppHarness.waitFor("the shelf", () -> SyncActions.isOnShelf("1003"));
        // The saved progress keeps chapter 1, the one opened from the catalog.
        assertEquals(1, ProgressStore.loadProgress("1003").chapter);
    }

    @Test
    public void pagesTurnBothWaysWithEachAnimation() {
        ReadActivity read = openBook(AppHarness.launchAsVisitor(), "1003").get();
        tapForward(read);
        // Buttons and modes are paired by index; each round starts at "0/0".
        int[] buttons = {R.id.cover, R.id.slide, R.id.none, R.id.simulation};
        ReadMode[] modes = {ReadMode.COVER, ReadMode.TRANSLATION, ReadMode.NONE, ReadMode.LIKE_BOOK};
        for (int i = 0; i < buttons.length; i++) {
            ReadSettingsDialog dialog = settings(read);
            click(dialog.findViewById(R.id.settings));
            click(dialog.findViewById(buttons[i]));
            click(dialog.findViewById(R.id.outside));
            assertEquals(modes[i], ReadConfig.getPageMode());
            // Chapter 0 has two pages, so the forward swipes go 0/0 → 0/1 → 1/0 and the backward
            // ones return the same way.
            swipe(read, true);
            assertEquals(modes[i] + " within the chapter", "0/1", position(read));
            swipe(read, true);
            assertEquals(modes[i] + " into the next chapter", "1/0", position(read));
            swipe(read, false);
            assertEquals(modes[i] + " back to the last page", "0/1", position(read));
            swipe(read, false);
            assertEquals(modes[i] + " back within the chapter", "0/0", position(read));
        }
    }

    @Test
    public void cancelledTurnStaysOnThePage() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 0).get();
        // A given-up turn must leave the position unchanged, both within a chapter and across a
        // chapter boundary.
        swipe(read, true, true);
        assertEquals("0/0", position(read));
        swipe(read, true);
        swipe(read, true, true);
        assertEquals("into the next chapter, given up", "0/1", position(read));
        swipe(read, true);
        assertEquals("1/0", position(read));
        swipe(read, false, true);
        assertEquals("into the last chapter, given up", "1/0", position(read));
        swipe(read, false);
        swipe(read, false);
        assertEquals("0/0", position(read));
        swipe(read, true, true);
        assertEquals("within the chapter after going back, given up", "0/0", position(read));
    }

    @Test
    public void readingSettingsStayAfterReopening() {
        MainActivity main = AppHarness.launchAsVisitor();
        ActivityController<ReadActivity> reading = openBook(main, "1003");
        ReadActivity read = reading.get();
        tapForward(read);
        int firstPageEnd = firstPageEnd(read);
        ReadSettingsDialog dialog = settings(read);
        click(dialog.findViewById(R.id.settings));
        click(dialog.findViewById(R.id.font_larger));
        click(dialog.findViewById(R.id.font_larger));
        // Two steps up give a font size of 24 in the dialog.
        assertEquals("24", AppHarness.text(dialog.getWindow().getDecorView(), R.id.font_size));
        settle(read);
        assertTrue("less text on the page", firstPageEnd(read) < firstPageEnd);
        float lineGap = lineGap(read);
        click(dialog.findViewById(R.id.linex));
        settle(read);
        assertTrue("more space between lines", lineGap(read) > lineGap);
        click(dialog.findViewById(R.id.bg3));
        assertEquals(ReadTheme.fromIndex(3).getBackgroundColor(), pagePixel(read));
        click(dialog.findViewById(R.id.night));
        // Lets the theme switch run before the label and the page pixel are read.
        AppHarness.advance(200);
        // While night mode is on, the button switches its label to the day option.
        assertEquals("白天", AppHarness.text(dialog.getWindow().getDecorView(), R.id.night));
        assertEquals(ReadTheme.NIGHT.getBackgroundColor(), pagePixel(read));
        click(dialog.findViewById(R.id.outside));
        reading.pause().stop().destroy();

        // Font, line spacing, background and night mode must all come back from saved settings.
        ReadActivity reopened = openBook(main, "1003").get();
        assertEquals(ReadTheme.NIGHT.getBackgroundColor(), pagePixel(reopened));
        ReadSettingsDialog again = settings(reopened);
        assertEquals("24", AppHarness.text(again.getWindow().getDecorView(), R.id.font_size));
        assertEquals(R.id.linex, ((RadioGroup) again.findViewById(R.id.lines)).getCheckedRadioButtonId());
        assertEquals(R.id.bg3, ((RadioGroup) again.findViewById(R.id.bgs)).getCheckedRadioButtonId());
        assertEquals("白天", AppHarness.text(again.getWindow().getDecorView(), R.id.night));
    }

    @Test
    public void catalogJumpsToChapter() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 2).get();
        assertEquals("2/0", position(read));
        assertEquals("第3章 烽火", loader(read).getCurPage().getChapter().title);
        ReadSettingsDialog dialog = settings(read);
        click(dialog.findViewById(R.id.catalog));
        // The drawer slides over frames, so they are run before checking that it is open.
        frames(read);
        assertTrue(read.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        clickRow(read.mCatalogView, 0);
        settle(read);
        assertEquals("0/0", position(read));
        frames(read);
        assertFalse(read.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        dialog = settings(read);
        click(dialog.findViewById(R.id.next));
        settle(read);
        assertEquals("1/0", position(read));
        // The same dialog is reused; prev returns to chapter 0 from chapter 1.
        click(dialog.findViewById(R.id.prev));
        settle(read);
        assertEquals("0/0", position(read));
    }

    @Test
    public void readingPastLastChapterOpensReadEnd() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 3).get();
        // Turns through the last chapter's pages; one more swipe past the end then starts
        // ReadEndActivity.
        while (loader(read).getPagePosition() < loader(read).getPageCount()) {
            swipe(read, true);
        }
        swipe(read, true);
        ReadEndActivity end = AppHarness.follow(read, ReadEndActivity.class);
        AppHarness.waitFor("the recommendations", () -> end.mUICollectionView.getAdapter().getItemCount() > 0);
        assertEquals("作品已完结，看看其他好书吧~", end.mText1.getText().toString());
        assertTrue(AppHarness.latestDialog() instanceof com.belvira.modules.dialogs.ReadEndDialog);
    }

    private static void readFor(ActivityController<ReadActivity> reading, int seconds) throws Exception {
        // Stands for the clock: the reading session began this many seconds ago.
        java.lang.reflect.Field start = ReadActivity.class.getDeclaredField("readStartTime");
        start.setAccessible(true);
        // Moves the private session start back by the given number of seconds; pause then records
        // the session.
        start.setInt(reading.get(), DateTimes.nowSeconds() - seconds);
        reading.pause();
    }

    @Test
    public void readingTimeIsCountedPerDay() throws Exception {
        ActivityController<ReadActivity> reading = openBook(AppHarness.launchAsVisitor(), "1003");
        String key = "_" + User.getUser().id;
        android.content.SharedPreferences prefs = PrefsUtils.getPropsPrefs(reading.get());
        readFor(reading, 75);
        // 75 seconds count as 1 minute.
        assertEquals(1, ReadDurationStats.getTodayReadMinutes());
        readFor(reading.resume(), 70);
        readFor(reading.resume(), 30);
        // 75 + 70 = 145; the 30-second session was dropped.
        assertEquals("a session under a minute is not counted", 145, PrefsUtils.getInt(prefs, "kReadDuration" + key));
        // 145 seconds count as 2 whole minutes.
        assertEquals(2, ReadDurationStats.getTodayReadMinutes());

        // Setting the stored date to an earlier day makes the next session start a new day's
        // total, which ends at 90.
        PrefsUtils.putString(prefs, "kReadDurationDate" + key, "2000-01-01");
        readFor(reading.resume(), 90);
        assertEquals("a new day counts from zero", 90, PrefsUtils.getInt(prefs, "kReadDuration" + key));
    }
}
