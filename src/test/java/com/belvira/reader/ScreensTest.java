/*
 * Robolectric tests that drive the app's screens end to end. The first test clicks each of
 * MainActivity's five bottom tabs in turn, then walks from the store's first book through its
 * details into the reader, checking that chosen views are present, shown and sized. The second
 * test starts twenty-one activities and then twenty-two dialogs, one after another, and checks
 * that each puts something in its content frame. Before each test, RxJava's global error handler
 * is pointed at a list; after each test it is reset, and the test fails if any error reached the
 * list. book() builds the Book that several intents and dialogs take.
 */
package com.belvira.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belvira.modules.dialogs.AgreementDialog;
import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.ChapterRecommendDialog;
import com.belvira.modules.dialogs.CommentDialog;
import com.belvira.modules.dialogs.CommonConfirmDialog;
import com.belvira.modules.dialogs.LaunchActivityDialog;
import com.belvira.modules.dialogs.LaunchBookDialog;
import com.belvira.modules.dialogs.LoadingDialog;
import com.belvira.modules.dialogs.LoginDialog;
import com.belvira.modules.dialogs.PayWaySelectorDialog;
import com.belvira.modules.dialogs.QuickAppRewardDialog;
import com.belvira.modules.dialogs.ReadBackRecommendDialog;
import com.belvira.modules.dialogs.ReadEndDialog;
import com.belvira.modules.dialogs.ShelfManageDialog;
import com.belvira.modules.dialogs.SignSuccessDialog;
import com.belvira.modules.dialogs.TaskCenterInfoDialog;
import com.belvira.modules.dialogs.UpdateAvatarDialog;
import com.belvira.modules.dialogs.UpdateNicknameDialog;
import com.belvira.modules.dialogs.UpgradeVersionDialog;
import com.belvira.modules.dialogs.UserBindTipDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.widgets.read.ReadSettingsDialog;
import com.belvira.modules.widgets.read.RewardDialog;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4: every screen and dialog inflates; the main tabs and the reader show their views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /** What the app's streams fail with on the main thread (a device would stop the app). */
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void collectErrors() {
        // Errors that RxJava cannot deliver to a subscriber go to this handler instead of being
        // thrown, so they are gathered here and judged once the test has ended.
        RxJavaPlugins.setErrorHandler(errors::add);
    }

    @After
    public void noErrors() {
        // The handler is reset before asserting, so a failure on the next line still leaves no
        // handler writing into this test's list.
        RxJavaPlugins.setErrorHandler(null);
        // Comparing with the text "[]" puts every collected error in the failure message, not just
        // a count.
        assertEquals("[]", errors.toString());
    }

    /**
     * Checks each id under root in turn and stops at the first failure. The entry name makes
     * messages read like "main: navigation not shown". isShown needs the view and all its
     * ancestors visible, and the size check catches views that are visible but laid out at zero
     * width or height.
     */
    private static void assertShown(View root, String where, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            assertNotNull(where + ": " + name + " missing", view);
            assertTrue(where + ": " + name + " not shown", view.isShown());
            assertTrue(where + ": " + name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    /**
     * Only the fragments added to the activity's own manager are searched. The first instance of
     * type wins, and its view may still be null. An absent fragment fails the test instead of
     * returning null.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
    /**
     * Builds a new Book on every call, with id "1001", so no two intents or dialogs share one
     * instance.
     */
    private static Book book() {
        Book book = new Book();
        book.id = "1001";
        book.title = "星河剑主";
        book.loadProgress();
        return book;
    }

    @Test
    public void mainTabsAndReaderShowTheirViews() {
        MainActivity main = AppHarness.launchAsVisitor();
        int[] tabs = {R.id.nav_store, R.id.nav_shelf, R.id.nav_task, R.id.nav_classify, R.id.nav_me};
        List<Class<? extends Fragment>> pages = Arrays.asList(MainStoreFragment.class, MainShelfFragment.class,
                TaskCenterFragment.class, MainClassifyFragment.class, MainMeFragment.class);
        // Row i lists the views that must be shown on the page opened by tabs[i], so tabs, pages
        // and keyViews must stay in the same order. For example, index 2 pairs nav_task with
        // TaskCenterFragment and requires its banner, first_recharge and task1.
        int[][] keyViews = {
                {R.id.viewPager},
                {R.id.refreshLayout, R.id.collection_view},
                {R.id.collection_view, R.id.banner, R.id.first_recharge, R.id.task1},
                {R.id.viewPager},
                {R.id.avatar, R.id.username, R.id.userId, R.id.money_value, R.id.voucher_value, R.id.to_recharge},
        };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Class<? extends Fragment> page = pages.get(i);
            // The fragment is looked up again on each check, and a width above zero means a layout
            // pass has run, not merely that the view is attached.
            AppHarness.waitFor(page.getSimpleName(), () -> fragmentView(main, page) != null
                    && fragmentView(main, page).isShown() && fragmentView(main, page).getWidth() > 0);
            AppHarness.advance(500);
            // Screenshot names count from 1, e.g. "tab-3-TaskCenterFragment" for index 2.
            AppHarness.screenshot(main, "tab-" + (i + 1) + "-" + page.getSimpleName());
            assertShown(fragmentView(main, page), page.getSimpleName(), keyViews[i]);
            // The bottom navigation and the tab just clicked must stay visible above every page.
            assertShown(main.getWindow().getDecorView(), "main", R.id.navigation, tabs[i]);
        }

        // the store's first book, then its read button
        main.findViewById(R.id.nav_store).performClick();
        // clickText climbs from the title's TextView to its nearest clickable ancestor, so the
        // whole book row receives the click.
        StoreAndShelfTest.clickText(main.getWindow().getDecorView(), "星河剑主");
        BookInfoActivity info = AppHarness.follow(main, BookInfoActivity.class);
        // The read button is clicked only after "云中客" is found in the details window.
        AppHarness.waitFor("the book info", () -> StoreAndShelfTest.findText(info.getWindow().getDecorView(), "云中客") != null);
        info.findViewById(R.id.read).performClick();
        ReadActivity read = AppHarness.follow(info, ReadActivity.class);
        // A pageView with width has been laid out; the extra second gives the chapter time before
        // the screenshot.
        AppHarness.waitFor("the first chapter", () -> read.findViewById(R.id.pageView).getWidth() > 0);
        AppHarness.advance(1000);
        AppHarness.screenshot(read, "reader");
        assertShown(read.getWindow().getDecorView(), "reader", R.id.pageView);
    }

    @Test
    public void everyScreenAndDialogInflates() {
        Application app = RuntimeEnvironment.getApplication();
        // host prefixes the URLs handed to WebActivity, the recommend item's image and the upgrade
        // dialog.
        String host = AppHarness.server().baseUrl();
        Category category = new Category();
        category.id = "11";
        category.title = "东方玄幻";
        // Copied into an ArrayList because the loop appends one more intent while it runs. The
        // bound intents.size() is read on every pass, so the appended intent is started too.
        List<Intent> intents = new ArrayList<>(Arrays.asList(
                WelcomeActivity.newIntent(app, false),
                MainActivity.newIntent(app),
                ReadActivity.newIntent(app, book()),
                BookInfoActivity.createIntent(app, book()),
                CatalogActivity.createCatalogIntent(app, book()),
                BookCommentActivity.createIntent(app, "1001"),
                ReadEndActivity.newIntent(app, book()),
                SearchActivity.newIntent(app),
                ClassifyListActivity.createClassifyListIntent(app, category),
                RechargeActivity.newIntent(app),
                RechargeRecordActivity.newIntent(app),
                ConsumeRecordActivity.createConsumeRecordIntent(app),
                ReadRecordActivity.newIntent(app),
                MobileLoginActivity.createIntent(app),
                AccountLoginActivity.createIntent(app),
                UserBindActivity.getStartIntent(app),
                WebActivity.getStartIntent(app, host + "/"),
                SimpleWebViewActivity.newIntent(app, "/"),
                FeedbackActivity.newIntent(app),
                AboutUsActivity.createIntent(app)));
        // Keeps the most recently started screen; after the loop it becomes the Context for every
        // dialog.
        Activity activity = null;
        for (int i = 0; i < intents.size(); i++) {
            Intent intent = intents.get(i);
            Class<? extends Activity> type;
            try {
                // The class is taken from each intent's component, so whatever its factory method
                // targets is what gets started. A name that cannot be loaded fails the test.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            activity = AppHarness.start(type, intent);
            // The condition is always true, so this call's effect is only what waitFor does before
            // checking it.
            AppHarness.waitFor(type.getSimpleName(), () -> true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A child in android.R.id.content means the activity placed a layout in its window.
            assertTrue(type.getSimpleName() + " shows nothing", content.getChildCount() > 0);
            // Index 19 is AboutUsActivity, the last of the twenty. DevelopInfoActivity.start is
            // called from it, and the intent it fires, read back through Robolectric's shadow,
            // becomes index 20 and is started on the next pass.
            if (i == 19) {
                // its only starter takes the screen it is opened from
                DevelopInfoActivity.start(activity);
                intents.add(shadowOf(activity).getNextStartedActivity());
            }
        }
        // Twenty built plus the one captured at index 19.
        assertEquals(21, intents.size());

        Context context = activity;
        RecommendItem item = new RecommendItem();
        item.book = book();
        item.image = host + "/cover.png";
        // Callbacks are passed as null; each dialog is only shown and dismissed, so none of them
        // is invoked here.
        List<Dialog> dialogs = Arrays.asList(
                new AgreementDialog(context, null),
                new BottomSheetDialog(context, "title", "ok", "cancel", null),
                new ChapterRecommendDialog(context, book()),
                new CommentDialog(context, "1001"),
                new CommonConfirmDialog(context, "title", null),
                new LaunchActivityDialog(context, item),
                new LaunchBookDialog(context, book()),
                new LoadingDialog(context, "loading"),
                new LoginDialog(context),
                new PayWaySelectorDialog(context, null),
                new QuickAppRewardDialog(context, 10),
                new ReadBackRecommendDialog(context, Arrays.asList(item)),
                new ReadEndDialog(context, book()),
                new ShelfManageDialog(context),
                new SignSuccessDialog(context, 10),
                new TaskCenterInfoDialog(context),
                new UpdateAvatarDialog(context, null),
                new UpdateNicknameDialog(context, null),
                new UpgradeVersionDialog(context, host + "/upload/appinstall/latest.apk"),
                new UserBindTipDialog(context, null),
                new ReadSettingsDialog(context, "title", 0, 1),
                new RewardDialog(context, "1001"));
        for (Dialog dialog : dialogs) {
            dialog.show();
            AppHarness.waitFor(dialog.getClass().getSimpleName(), () -> true);
            // A dialog's window has its own android.R.id.content frame, so this checks the
            // dialog's layout, not the activity's.
            ViewGroup content = dialog.findViewById(android.R.id.content);
            assertTrue(dialog.getClass().getSimpleName() + " shows nothing", content.getChildCount() > 0);
            // Each dialog is dismissed before the next is shown, so at most one is open at a time.
            dialog.dismiss();
        }
    }
}
