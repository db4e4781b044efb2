/*
 * Robolectric tests of a freshly launched visitor's task tab, driven through AppHarness: each test
 * opens the tab with openTasks, clicks a task button or changes state behind the screen, then uses
 * waitFor until button text, task descriptions, toasts and the User's voucher count follow.
 * openTasks waits for the loaded tasks, the day's SignSuccessDialog and a settle, and returns with
 * that dialog still open; WebPagesTest reuses it and closes the dialog itself. State set outside
 * the tab, such as read seconds in ReadDurationStats or an order marked paid on the harness
 * server, reaches the screen through a reload, which the tests trigger by resuming the fragment by
 * hand.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.latestDialog;
import static com.belvira.reader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belvira.modules.dialogs.SignSuccessDialog;
import com.belvira.modules.dialogs.TaskCenterInfoDialog;
import com.belvira.modules.model.User;
import com.belvira.reader.session.ReadDurationStats;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task center (issue 8): daily sign-in, task rewards, the reward video, the rules dialog, reading-time tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    /**
     * The task tab of a freshly launched visitor, once its sign state is shown and the day's sign-in (which opening
     * the tab makes) has answered with its dialog, left open, and the reload after it has settled.
     */
    static TaskCenterFragment openTasks(MainActivity main) {
        TaskCenterFragment tasks = AppHarness.openTab(main, R.id.nav_task, TaskCenterFragment.class);
        // Waiting for the banner's adapter is how the test tells that the tab's data has been
        // applied.
        waitFor("the tasks loaded", () -> tasks.mBanner.getAdapter() != null);
        // The type is checked as well as isShowing because latestDialog may still return an
        // earlier dialog until the sign-in answers.
        waitFor("the sign-in dialog", () -> latestDialog() instanceof SignSuccessDialog && latestDialog().isShowing());
        AppHarness.settle();
        return tasks;
    }

    @Test
    public void signsInOnceADay() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = openTasks(main);
        waitFor("the sign-in dialog", () -> latestDialog() instanceof SignSuccessDialog);
        Dialog dialog = latestDialog();
        // sub_info carries the reward of this sign-in; a first sign-in gives 10 beans.
        assertEquals("+10书豆", ((TextView) dialog.findViewById(R.id.sub_info)).getText().toString());
        // The credit is waited for apart from the dialog; 10 equals this one reward, so the test
        // counts on a fresh visitor starting with no beans.
        waitFor("the beans credited", () -> User.getUser().voucher == 10);
        dialog.findViewById(R.id.close).performClick();
        // Today's cell of the week (Monday first) shows the beans.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // The count of 7 is checked first so that getChildAt(today) is not asked for a cell before
        // the week is laid out.
        waitFor("today's cell", () -> tasks.mUICollectionView.getChildCount() == 7
                && "10".equals(((TextView) tasks.mUICollectionView.getChildAt(today).findViewById(R.id.count)).getText().toString()));

        // Back on the tab the same day: the loaded state says signed, so there is no second sign-in.
        tasks.mTaskItem1.getButton().setText("");
        // Pausing and resuming by hand runs the same reload that a return to the tab would.
        tasks.onPause();
        tasks.onResume();
        waitFor("the reload", () -> "去完成".equals(tasks.mTaskItem1.getButton().getText().toString()));
        // A second sign-in would put a new, showing dialog on top, while the one closed above
        // stays hidden.
        assertFalse(latestDialog().isShowing());
        // The count staying at 10 shows the reload credited nothing.
        assertEquals(10, User.getUser().voucher);
    }

    @Test
    public void readingTimeTaskIsClaimedOnce() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = openTasks(main);
        TextView button = tasks.mTaskItem3.getButton();
        assertEquals("去完成", button.getText().toString());

        // The reading screen stores each session's seconds; 29 minutes are not enough yet.
        ReadDurationStats.addReadDuration(29 * 60);
        waitFor("29 minutes shown", () -> "今日已读29分钟".equals(tasks.mTaskItem3.getTaskDesc().getText().toString()));
        assertEquals("去完成", button.getText().toString());
        // 60 more seconds make 1800, that is 30 minutes, and the button turns claimable.
        ReadDurationStats.addReadDuration(60);
        waitFor("the task claimable", () -> "领取".equals(button.getText().toString()));

        button.performClick();
        waitFor("the reward", () -> "已领取".equals(button.getText().toString()));
        assertEquals("+30书豆", toast());
        // The disabled button is what keeps the reward from being claimed a second time.
        assertFalse(button.isEnabled());
    }

    @Test
    public void rewardVideoPaysThreeTimesADay() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = openTasks(main);
        TextView button = tasks.mTaskItem7.getButton();
        // Each round clicks the still claimable button and expects the count to rise, so the
        // second round waits for 已完成2/3; after the third round the button reads claimed and is
        // disabled.
        for (int played = 1; played <= 3; played++) {
            assertEquals("领取", button.getText().toString());
            button.performClick();
            // progress is a new local in each round, so the lambda in the wait captures that
            // round's text.
            String progress = "每日3次 已完成" + played + "/3";
            waitFor("video " + played, () -> progress.equals(tasks.mTaskItem7.getTaskDesc().getText().toString()));
            assertEquals("+30书豆", toast());
        }
        assertEquals("已领取", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void paidRechargeHidesFirstRechargeAndUnlocksTheRechargeTask() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = openTasks(main);
        // Before any paid order the first-recharge entry shows and the recharge task is not yet
        // claimable.
        assertEquals(View.VISIBLE, tasks.mFirstRecharge.getVisibility());
        assertEquals("去完成", tasks.mTaskItem1.getButton().getText().toString());

        // Plan 0 is ordered with Alipay; with no Alipay app the payment fails and the order stays
        // unpaid, so the server is then told directly that it was paid.
        MoneyAndRecordsTest.order(main, 0, R.id.zfb);
        waitFor("the Alipay answer", () -> "支付失败！".equals(toast()));
        assertTrue(AppHarness.server().markOrderPaid(AppHarness.server().lastOrderId()));

        TextView button = tasks.mTaskItem1.getButton();
        // The tab is selected again and the fragment resumed by hand so that it reloads and sees
        // the paid order.
        main.findViewById(R.id.nav_task).performClick();
        tasks.onResume();
        waitFor("the recharge task claimable", () -> "领取".equals(button.getText().toString()));
        // The same reload that unlocks the task hides the first-recharge entry.
        assertEquals(View.GONE, tasks.mFirstRecharge.getVisibility());
        // Pending work is let finish before the click so the claim runs on the settled tab.
        AppHarness.settle();
        button.performClick();
        waitFor("the reward", () -> "已领取".equals(button.getText().toString()));
        // The recharge task pays 100 beans.
        assertEquals("+100书豆", toast());
    }

    @Test
    public void infoIconShowsTheRules() {
        MainActivity main = AppHarness.launchAsVisitor();
        TaskCenterFragment tasks = openTasks(main);
        tasks.getView().findViewById(R.id.right_image_view_2).performClick();
        waitFor("the rules dialog", () -> latestDialog() instanceof TaskCenterInfoDialog && latestDialog().isShowing());
        Dialog rules = latestDialog();
        rules.findViewById(R.id.close).performClick();
        // Closing takes effect at once, so no wait is needed before the check.
        assertFalse(rules.isShowing());
    }
}
