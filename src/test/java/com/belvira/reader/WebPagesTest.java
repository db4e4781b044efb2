/*
 * Robolectric tests that follow the app from a screen into its web activities with
 * AppHarness.follow and inspect the page's WebView through its Robolectric shadow: whether
 * JavaScript is enabled and which URL was loaded last. The first-recharge test opens the task tab
 * through TaskCenterTest.openTasks, closes the sign-in dialog, and calls the page's JsBridge
 * itself to check that the app places a new order on the harness server.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.server;
import static com.belvira.reader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvira.modules.base.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages (issue 8): pages load in XWebView with JavaScript on; a page's pay call orders through the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void firstRechargePagePaysThroughTheJsBridge() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = TaskCenterTest.openTasks(main);
        // The day's sign-in dialog is closed first, as a user does.
        AppHarness.latestDialog().findViewById(R.id.close).performClick();
        tasks.mFirstRecharge.performClick();
        WebActivity web = follow(main, WebActivity.class);
        WebView page = web.mRefreshWebView.getWebView();
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The page's URL is the harness server's base URL plus a fixed path, so it loads from that
        // server.
        assertEquals(server().baseUrl() + "/upload/appinstall/html5/FirstPayWelfare.html", shadowOf(page).getLastLoadedUrl());

        // The page's button runs window.JsAndroid.pay('5', 100).
        String before = server().lastOrderId();
        ((JsBridge) shadowOf(page).getJavascriptInterface("JsAndroid")).pay("5", 100);
        // The pay-way choice that follows is answered with R.id.zfb.
        MoneyAndRecordsTest.choosePayWay(R.id.zfb);
        // The first-recharge plan is ordered; no Alipay app here, so it stays unpaid.
        waitFor("the Alipay answer", () -> "支付失败！".equals(toast()));
        assertNotEquals(before, server().lastOrderId());
        assertTrue(server().markOrderPaid(server().lastOrderId()));
    }

    @Test
    public void aboutPageOpensTheAgreement() {
        MainActivity main = AppHarness.launchAsVisitor();
        // The About item is found by its text.
        StoreAndShelfTest.clickText(AppHarness.openTab(main, R.id.nav_me, MainMeFragment.class).getView(), "关于我们");
        AboutUsActivity about = follow(main, AboutUsActivity.class);
        about.findViewById(R.id.app_service).performClick();
        SimpleWebViewActivity agreement = follow(about, SimpleWebViewActivity.class);
        WebView page = agreement.mRefreshWebView.getWebView();
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // Only the path is checked; the host is left open.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/upload/appinstall/agreement.html"));
    }
}
