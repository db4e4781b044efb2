/*
 * Wraps each app-wide event as an android.os.Message whose what code identifies the event, posted
 * on the default EventBus, so callers never build messages themselves. Most actions go through
 * post with a fixed code and, where needed, a boxed int in obj; pay carries a Bundle instead.
 * Several methods share one code, so a receiver cannot tell which of them fired: codes 3, 10 and
 * 25 are each sent by more than one method.
 */
package com.belvira.reader.common;

import android.os.Bundle;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event hub. Receivers are the public methods annotated with
 * {@code @Subscribe(threadMode = ThreadMode.MAIN)} that take an android.os.Message and switch on
 * its {@code what}; every action posts one Message on the default EventBus. Posting from any
 * thread is fine: receivers run on the main thread.
 */
public class ReaderActions {

    /**
     * Registering twice is allowed and does nothing the second time.
     */
    public static void register(Object subscriber) {
        // EventBus throws when a subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Runs for every activity and fragment, registered or not.
     */
    public static void release(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Main screen: store tab. */
    public static void onShelfEndClick() {
        post(1, null);
    }

    /** Main screen: shelf tab, where the books to read are. */
    public static void startReadTask() {
        post(2, null);
    }

    /** Main screen: task tab. */
    public static void openTasks() {
        post(3, null);
    }

    /** Main screen: task tab, where the beans of the reward are counted. */
    public static void joinQuickApp() {
        post(3, null);
    }

    /** A user is logged in now. */
    public static void notifyLogin() {
        post(6, null);
    }

    public static void notifyLogout() {
        post(7, null);
    }

    public static void notifyUserChanged() {
        post(8, null);
    }

    /** Shelf membership changed. */
    public static void notifyBookShelfChanged() {
        post(10, null);
    }

    /** The shelf's actions were replaced, so shelf membership changed. */
    public static void notifyShelfSynced() {
        post(10, null);
    }

    /** Reading progress changed: the shelf reloads. */
    public static void onProgressSaved() {
        post(25, null);
    }

    public static void notifyReadLogsSynced() {
        post(25, null);
    }

    public static void notifyHistoryLoaded() {
        post(25, null);
    }

    /** Today's reading time was stored. */
    public static void onReadDurationChanged() {
        post(29, null);
    }

    public static void skipToPage(int page) {
        // The page is autoboxed into obj as an Integer, which is where receivers of code 13 read
        // it.
        post(13, page);
    }

    public static void prevChapter() {
        post(14, null);
    }

    public static void nextChapter() {
        post(15, null);
    }

    public static void openCatalog() {
        post(16, null);
    }

    public static void notifyThemeChanged() {
        post(17, null);
    }

    public static void openReward() {
        post(18, null);
    }

    public static void notifyTextSizeChanged() {
        post(19, null);
    }

    public static void notifyLineSpacingChanged() {
        post(20, null);
    }

    public static void notifyBackgroundChanged() {
        post(21, null);
    }

    public static void notifyPageAnimChanged() {
        post(22, null);
    }

    public static void exitReading() {
        post(23, null);
    }

    /** The reader moved to another chapter with this many pages. */
    public static void onChapterSkipped(int pageCount) {
        // Boxed the same way as in skipToPage; the receiver of code 24 gets the new chapter's page
        // count as an Integer.
        post(24, pageCount);
    }

    /**
     * Pay request from a web page. The receiver reads "money" with getInt, so the price goes in
     * as a whole number.
     */
    public static void pay(boolean wx, String orderId, float price) {
        // pay fills the Message's data instead of obj, so receivers of code 31 read the Bundle
        // keys wx, id and money.
        Message message = Message.obtain();
        message.what = 31;
        Bundle data = new Bundle();
        data.putBoolean("wx", wx);
        data.putString("id", orderId);
        // Rounds to the nearest int, with halves going up: 6.5 gives 7, 9.9 gives 10 and 0.4 gives
        // 0.
        data.putInt("money", Math.round(price));
        message.setData(data);
        EventBus.getDefault().post(message);
    }

    /** A recharge was paid: the current chapter reloads, as it may be unlocked now. */
    public static void onRecharge(String id, int money) {
        post(30, null);
    }

    /**
     * All the other actions end here; obj is null unless the action carries a number.
     */
    private static void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }
}
