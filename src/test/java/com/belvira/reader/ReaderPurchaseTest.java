/*
 * Tests the reader's paid-content flows: chapters bought one at a time, whole books, auto-buy,
 * recharge, the reward video and tips. Each test opens a book at a catalog chapter through
 * ReaderTest's helpers and reads the status page the PageLoader draws: pay flags, price and button
 * rectangles. It then taps those rectangles and checks the coin or bean balance that the user-info
 * API returns. recharge() is the only source of coins, so tests that buy call it before opening
 * the chapter, and a visitor without it starts at zero.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.ReaderTest.account;
import static com.belvira.reader.ReaderTest.click;
import static com.belvira.reader.ReaderTest.loader;
import static com.belvira.reader.ReaderTest.openChapter;
import static com.belvira.reader.ReaderTest.swipe;
import static com.belvira.reader.ReaderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;


import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.modules.widgets.read.RewardDialog;
import com.belvira.modules.widgets.read.layout.BookPageState;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 9, paid reading: chapters and whole books bought with coins, auto-buy, recharge, the reward video, tips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderPurchaseTest {

    @Before
    public void freshState() {
        // Reuses ReaderTest's reset because the database and pending shelf actions outlive each
        // test's application; a fresh instance is enough since that reset touches only shared
        // singletons.
        new ReaderTest().freshState();
    }

    /** 600 coins from a recharge order made as the recharge page makes it; only the test marks it paid. */
    private static void recharge() {
        // Creates the order through the same API path the recharge page uses; the amount is
        // whatever the server assigns, and the tests' arithmetic assumes 600 coins.
        AppHarness.api("/recharge/doRecharge", "{\"uid\":\"" + User.getUser().id + "\",\"active\":\"1\",\"type\":\"4\"}");
        // Nothing else pays the order, so marking the last order id paid is what credits the
        // account; the assertion fails if the server has no such order.
        assertTrue(AppHarness.server().markOrderPaid(AppHarness.server().lastOrderId()));
    }

    private static int coins() {
        // Queries the server on every call, so waitFor conditions that use coins() poll the live
        // balance.
        return account().get("money").getAsInt();
    }

    /** Taps the button drawn on a status page: buy, buy all, recharge. */
    private static void tapButton(ReadActivity read) {
        RectF button = loader(read).buttonRect;
        // An empty rectangle means the current page draws no button, so the test fails with a
        // message instead of tapping a meaningless centre point.
        assertFalse("no button on the page", button.isEmpty());
        tap(read, button.centerX(), button.centerY());
    }

    private static BookPageState waitForContent(ReadActivity read) {
        // Polls until the current page is a successfully loaded chapter, which shows the purchase
        // went through and the text replaced the status page.
        AppHarness.waitFor("the chapter text", () -> loader(read).getCurPage() != null && loader(read).getCurPage().isSuccess());
        return loader(read).getCurPage();
    }

    private static void waitForScreen(Activity from, Class<?> type) {
        // Robolectric records started activities instead of launching them; this waits for one and
        // consumes it, so a second call would look for a further start.
        AppHarness.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paidChapterShowsItsPriceAndTooFewCoinsOpensRecharge() {
        // Catalog index 3 is zero-based, so this is the fourth chapter, matching the title checked
        // below.
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1001", 3).get();
        BookPageState page = loader(read).getCurPage();
        assertTrue(page.isPaySingle());
        assertEquals("第4章 试剑石", page.getChapter().title);
        assertEquals("price on the button", 30, page.getPrice());
        tapButton(read);
        waitForScreen(read, RechargeActivity.class);
        // A visitor without a recharge has 0 coins, so the tap leads to recharge instead of a
        // purchase, and both balance and page stay as they were.
        assertEquals(0, coins());
        assertTrue(loader(read).getCurPage().isPaySingle());
    }

    @Test
    public void buyingChapterOpensItAndAutoBuyTakesTheNextOnes() {
        MainActivity main = AppHarness.launchAsVisitor();
        recharge();
        ReadActivity read = openChapter(main, "1001", 3).get();
        assertTrue("auto-buy starts on", loader(read).getCurPage().isAutoBuy());
        tapButton(read);
        assertEquals("第4章 试剑石", waitForContent(read).getChapter().title);
        // Swiping before the chapter-end recommendations arrive would be undone, since their
        // arrival reloads the chapter.
        AppHarness.waitFor("the chapter-end recommendations", () -> loader(read).hasLayoutOffset());
        swipe(read, true);
        assertEquals("第5章 星落", waitForContent(read).getChapter().title);
        // Going back and forward again passes chapter 5 a second time; the final balance shows it
        // was not charged twice.
        swipe(read, false);
        swipe(read, true);
        swipe(read, true);
        assertEquals("第6章 北行", waitForContent(read).getChapter().title);
        // Chapters 4, 5 and 6 at 30 each: 600 - 90 = 510.
        assertEquals("each chapter paid once", 600 - 3 * 30, coins());
    }

    @Test
    public void autoBuyOffLeavesTheNextChapterForSale() {
        MainActivity main = AppHarness.launchAsVisitor();
        recharge();
        ReadActivity read = openChapter(main, "1001", 3).get();
        RectF autoBuy = loader(read).autoBuyRect;
        // Turning auto-buy off on the status page before buying limits the purchase to the tapped
        // chapter.
        tap(read, autoBuy.centerX(), autoBuy.centerY());
        assertFalse(loader(read).getCurPage().isAutoBuy());
        tapButton(read);
        waitForContent(read);
        swipe(read, true);
        assertTrue(loader(read).getCurPage().isPaySingle());
        // Only the tapped chapter was charged: 600 - 30 = 570.
        assertEquals(570, coins());
    }

    @Test
    public void buyingTheWholeBookOpensEveryChapter() {
        MainActivity main = AppHarness.launchAsVisitor();
        recharge();
        // Index 2 of book 1002 is sold as a whole book rather than per chapter.
        ReadActivity read = openChapter(main, "1002", 2).get();
        BookPageState page = loader(read).getCurPage();
        assertTrue(page.isPayWhole());
        assertEquals("price on the button", 300, page.getPrice());
        tapButton(read);
        assertEquals("第3章 小店", waitForContent(read).getChapter().title);
        swipe(read, true);
        swipe(read, true);
        assertEquals("第5章 归途", waitForContent(read).getChapter().title);
        // 600 - 300 leaves 300, and the later chapters opened without any further charge.
        assertEquals(300, coins());
    }

    @Test
    public void rewardVideoGivesBeansThreeTimesADay() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 0).get();
        // with no ad to give, the reader says so and takes its loading dialog away
        TTAdNative.noRewardVideo = true;
        try {
            tap(read, loader(read).videoRect.centerX(), loader(read).videoRect.centerY());
            AppHarness.waitFor("the answer", () -> ShadowToast.getLatestToast() != null && "暂无视频可观看".equals(toast()));
        } finally {
            TTAdNative.noRewardVideo = false;
        }
        // The loading dialog shown for the ad request must be dismissed once the no-video answer
        // arrives.
        assertFalse(AppHarness.latestDialog().isShowing());
        for (int played = 1; played <= 3; played++) {
            RectF video = loader(read).videoRect;
            assertFalse("video button after " + (played - 1), video.isEmpty());
            // Clears earlier toasts so each round's wait sees this round's toast, not the previous
            // round's identical one.
            ShadowToast.reset();
            tap(read, video.centerX(), video.centerY());
            // Beans accumulate in the voucher field: 30, 60, then 90 after the third video.
            int beans = 30 * played;
            AppHarness.waitFor("the beans", () -> account().get("voucher").getAsInt() == beans);
            AppHarness.waitFor("the toast", () -> ShadowToast.getLatestToast() != null && toast().equals("+30书豆"));
            // Effectively-final copy of the loop counter, which the lambda needs.
            int count = played;
            AppHarness.waitFor("the count", () -> ReadConfig.getVideoPlayCount() == count);
        }
        // After three plays the video button is no longer drawn, but the tip button remains.
        assertTrue("no video button after three", loader(read).videoRect.isEmpty());
        assertFalse(loader(read).rewardRect.isEmpty());
    }

    @Test
    public void tipTheAuthor() {
        ReadActivity read = openChapter(AppHarness.launchAsVisitor(), "1003", 0).get();
        click(ReaderTest.settings(read).findViewById(R.id.reward));
        Dialog dialog = AppHarness.latestDialog();
        assertTrue(dialog instanceof RewardDialog);
        // Picks the tip option in row 1, whose price the later balance check shows is 200 coins;
        // with no coins yet, the tip leads to recharge.
        ReaderTest.clickRow(dialog.findViewById(R.id.recyclerView), 1);
        click(dialog.findViewById(R.id.reward));
        waitForScreen(read, RechargeActivity.class);

        recharge();
        // The same dialog stays open, so its button retries the tip once the recharge has credited
        // the coins.
        click(dialog.findViewById(R.id.reward));
        AppHarness.waitFor("the tip", () -> coins() == 600 - 200);
        AppHarness.waitFor("the toast", () -> ShadowToast.getLatestToast() != null && "打赏成功！".equals(toast()));
    }
}
