/*
 * Covers recharge, payment results and the records screens end to end. order walks from the Me tab
 * through the recharge screen and the pay-way sheet. Tests then follow the order through the
 * server (lastOrderId, markOrderPaid), the records screens and the user's balances. Alipay is
 * never available, so its order stays unpaid until the server marks it paid. WeChat is switched on
 * with UMShareAPI.installForTest, and its pay answer is sent by wechatAnswers through the SDK's
 * MMessageActV2 into WXPayEntryActivity. The reader's pay page is driven with tapAt at the
 * loader's button rectangles.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.latestDialog;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.server;
import static com.belvira.reader.AppHarness.text;
import static com.belvira.reader.AppHarness.waitFor;
import static com.belvira.reader.StoreAndShelfTest.clickText;
import static com.belvira.reader.StoreAndShelfTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.PayWaySelectorDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.PageLoader;
import com.belvira.reader.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recharge, payment results and the records screens (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndRecordsTest {

    /** From the Me tab: the recharge screen with its plans shown, a plan (the first, or the box with id choice) ordered. */
    static RechargeActivity order(MainActivity main, int choice, int payWay) {
        // Uses the Me tab's recharge button, which opens RechargeActivity from main.
        openTab(main, R.id.nav_me, MainMeFragment.class).getView().findViewById(R.id.to_recharge).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        RecyclerView plans = recharge.findViewById(R.id.recyclerView);
        // Waits until the four plans are there, so the chosen box exists before it is clicked.
        waitFor("the plans", () -> plans.getAdapter().getItemCount() == 4);
        // A choice of 0 keeps the first plan and makes no click.
        if (choice != 0) {
            recharge.findViewById(choice).performClick();
            // Runs the work the selection posted before the order button is pressed.
            AppHarness.advance(0);
        }
        recharge.findViewById(R.id.to_recharge).performClick();
        choosePayWay(payWay);
        return recharge;
    }

    /** In the pay-way sheet, then as a visitor going on without binding a phone. */
    static void choosePayWay(int payWay) {
        // The sheet must be showing, and not just be the latest dialog, before a pay way is
        // picked.
        waitFor("the pay ways", () -> latestDialog() instanceof PayWaySelectorDialog && latestDialog().isShowing());
        latestDialog().findViewById(payWay).performClick();
        waitFor("the visitor sheet", () -> latestDialog() instanceof BottomSheetDialog);
        // A visitor is offered phone binding after picking a pay way; sheet_cancel goes on to pay
        // without binding.
        latestDialog().findViewById(R.id.sheet_cancel).performClick();
    }

    @Test
    public void alipayOrderStaysUnpaidUntilPaidAndItsCoinsBuyAChapter() {
        MainActivity main = AppHarness.launchAsVisitor();
        // The first-recharge offer: ¥1 for 100 coins and 500 beans.
        RechargeActivity recharge = order(main, R.id.discount, R.id.zfb);
        assertEquals("¥1", text(recharge.getWindow().getDecorView(), R.id.rmb));
        assertEquals("赠500书豆", text(recharge.getWindow().getDecorView(), R.id.voucher_value));
        // No Alipay app here: the payment fails and the order stays unpaid.
        waitFor("the Alipay answer", () -> "支付失败！".equals(toast()));
        assertFalse(recharge.isFinishing());
        // The order id is kept to find it later in the recharge records.
        String order = server().lastOrderId();

        // Recharge records: the pending order is re-checked, still unpaid.
        clickText(openTab(main, R.id.nav_me, MainMeFragment.class).getView(), "充值记录");
        RechargeRecordActivity records = follow(main, RechargeRecordActivity.class);
        waitFor("the order", () -> findText(records.getWindow().getDecorView(), "订单号：" + order) != null);
        assertTrue(findText(records.getWindow().getDecorView(), "支付宝充值：1.00元") != null);
        clickText(records.getWindow().getDecorView(), "查询");
        // Querying re-checks the pending order with the server, which still reports it unpaid.
        waitFor("the check", () -> "订单尚未支付".equals(toast()));

        assertTrue(server().markOrderPaid(order));
        clickText(records.getWindow().getDecorView(), "查询");
        waitFor("the paid order", () -> findText(records.getWindow().getDecorView(), "充值成功") != null);
        // After the paid order, the user holds 100 coins and 500 beans, as the first-recharge
        // offer promised.
        waitFor("the balance", () -> User.getUser().money == 100 && User.getUser().voucher == 500);
        // The records screen closes itself after a successful check.
        waitFor("the records closed", records::isFinishing);

        // The recharge buys chapter 100104 (30; beans are spent first) from its pay page in the reader.
        Book book = new Book();
        book.id = "1001";
        book.loadProgress();
        // Chapter 3 is zero-based, so the reader opens the fourth chapter, 100104, which has a pay
        // page.
        book.progress.chapter = 3;
        // Started by hand, because Robolectric only records activity starts.
        ReadActivity read = AppHarness.start(ReadActivity.class, ReadActivity.newIntent(main, book));
        PageLoader loader = read.mPageView.getPageLoader();
        waitFor("the pay page", () -> loader.getCurPage() != null && loader.getCurPage().isPaySingle());
        AppHarness.advance(100);
        // Auto-buy (on by default) is unticked, so only this chapter is bought.
        tapAt(read.mPageView, loader.autoBuyRect.centerX(), loader.autoBuyRect.centerY());
        assertFalse(loader.getCurPage().isAutoBuy());
        tapAt(read.mPageView, loader.buttonRect.centerX(), loader.buttonRect.centerY());
        waitFor("the chapter text", () -> loader.getCurPage() != null && !loader.getCurPage().isPaySingle()
                && loader.hasLoaded());

        // Consumption records: the recharge and the one purchase (spent once), newest first.
        clickText(openTab(main, R.id.nav_me, MainMeFragment.class).getView(), "资金明细");
        ConsumeRecordActivity bills = follow(main, ConsumeRecordActivity.class);
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        // Exactly two bills means unticking auto-buy kept the purchase to this one chapter.
        waitFor("the bills", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Child 0 is the newest entry, the purchase; the recharge order follows it.
        View bought = list.getChildAt(0);
        assertTrue(findText(bought, "订阅章节：第4章 试剑石 -30") != null);
        assertTrue(findText(bought, "书名：星河剑主") != null);
        assertTrue(findText(list.getChildAt(1), "订单：" + order) != null);
    }

    @Test
    public void wechatPayResultArrivesThroughWXPayEntryActivity() {
        Map<String, String> wechatUser = new HashMap<>();
        wechatUser.put("unionid", "wx-t4");
        MainActivity main = AppHarness.launchAsVisitor();
        // Remembered to prove that the attempt without WeChat creates no order.
        String before = server().lastOrderId();
        // No WeChat app: no order.
        RechargeActivity recharge = order(main, 0, R.id.wx);
        waitFor("the hint", () -> "请先下载安装微信".equals(toast()));
        assertEquals(before, server().lastOrderId());

        // A non-null identity makes WeChat count as installed for the second attempt.
        UMShareAPI.installForTest(SHARE_MEDIA.WEIXIN, wechatUser);
        try {
            AppHarness.advance(1000);
            recharge.findViewById(R.id.to_recharge).performClick();
            choosePayWay(R.id.wx);
            waitFor("the WeChat order", () -> server().lastOrderId() != null && !server().lastOrderId().equals(before));

            // A cancelled payment shows the failure toast and leaves the recharge screen open.
            wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
            assertEquals("支付失败！", toast());
            assertFalse(recharge.isFinishing());

            // The order is paid on the server before the OK answer arrives, so the app's follow-up
            // finds it paid.
            assertTrue(server().markOrderPaid(server().lastOrderId()));
            wechatAnswers(BaseResp.ErrCode.ERR_OK);
            assertEquals("支付成功！", toast());
            assertTrue(recharge.isFinishing());
            MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
            // The Me tab must show the 600 coins of the first plan once it has reloaded.
            waitFor("the coins in the Me tab", () -> "600".equals(
                    ((TextView) me.getView().findViewById(R.id.money_value)).getText().toString()));
        } finally {
            UMShareAPI.installForTest(SHARE_MEDIA.WEIXIN, null);
        }
    }

    /** WeChat hands its pay result to the app's .wxapi.WXPayEntryActivity, as its SDK sends messages. */
    static void wechatAnswers(int errCode) {
        // The pay response is written into the bundle in the SDK's own format, plus the token key
        // that WXPayEntryActivity expects to find in such a message.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the target activity, which Robolectric only records; that intent is taken
        // from the application and started by hand.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = AppHarness.start(WXPayEntryActivity.class, intent);
        // The entry activity finishes once it has handled the result, so every toast and finish
        // check after this call sees the outcome.
        waitFor("the pay result handled", entry::isFinishing);
    }

    @Test
    public void readingHistoryListsReadBooksAndLoadsMore() throws Exception {
        MainActivity main = AppHarness.launchAsVisitor();
        Book book = new Book();
        book.id = "1003";
        book.loadProgress();
        // Chapter 1 is zero-based, so history shows the second chapter as the last one read.
        book.progress.chapter = 1;
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class,
                ReadActivity.newIntent(main, book)).setup();
        PageLoader loader = reading.get().mPageView.getPageLoader();
        waitFor("the chapter", loader::hasLoaded);
        // The reader is paused as leaving it would be, before the history screen is opened.
        reading.pause();

        clickText(openTab(main, R.id.nav_me, MainMeFragment.class).getView(), "最近阅读");
        ReadRecordActivity history = follow(main, ReadRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor("the read book", () -> list.getAdapter() != null && findText(list, "大唐长歌") != null);
        assertTrue(findText(list, "上次阅读至：第2章") != null);
        // Kept to check that loading more reuses the same adapter instead of replacing the list.
        RecyclerView.Adapter<?> firstPage = list.getAdapter();

        // Load-more asks for page 2 (empty here: one book), keeping the page shown. The data has a
        // single page, so the stand-in's load-more is started directly.
        Method loadMore = SmartRefreshLayout.class.getDeclaredMethod("startLoadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(history.findViewById(R.id.refreshLayout));
        // Waits until the layout leaves the Loading state, meaning page 2 came back (empty here).
        waitFor("page 2", () -> ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).getState() != RefreshState.Loading);
        assertSame(firstPage, list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());

        clickText(list, "大唐长歌");
        // A click on the book opens the reader with that book in its "book" extra.
        assertEquals("1003", ((Book) follow(history, ReadActivity.class).getIntent().getSerializableExtra("book")).id);
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point with the same down time and no meta
     * state. They go straight to the view, not through the window, so the view's own touch
     * handling decides what the tap hits.
     */
    static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
