/*
 * Robolectric tests that call JsonUtils directly with null, empty, non-JSON and mistyped input,
 * then launch the app through AppHarness to check the once-a-day launch pop-up, the once-a-day
 * quick-app bonus dialog and the Me tab's button that switches MainActivity to the task tab. Each
 * test begins with AppHarness.freshProcess. The once-a-day checks start MainActivity a second time
 * in the same process and compare ShadowDialog's list of shown dialogs before and after. The
 * launch test also reads the date stored in the props prefs under the user's id.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.latestDialog;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.waitFor;
import static com.belvira.reader.LaunchAndAccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.belvira.modules.dialogs.LaunchActivityDialog;
import com.belvira.modules.dialogs.LaunchBookDialog;
import com.belvira.modules.dialogs.QuickAppRewardDialog;
import com.belvira.modules.model.User;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.JsonUtils;
import com.belvira.reader.util.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Issue 3: JsonUtils' null handling, the prefs files, and an event from its sender to its receiver. */
@RunWith(RobolectricTestRunner.class)
public class UtilsAndEventsTest {

    @Before
    public void fresh() {
        AppHarness.freshProcess();
    }

    @Test
    public void jsonUtilsGiveEmptyValuesForNullsAndMissingKeys() {
        // parseJsonObject gives null instead of throwing for null, empty or non-JSON text such as
        // an HTML error page.
        assertNull(JsonUtils.parseJsonObject(null));
        assertNull(JsonUtils.parseJsonObject(""));
        assertNull(JsonUtils.parseJsonObject("<html>502</html>"));
        JSONObject json = JsonUtils.parseJsonObject("{\"msg\":null,\"id\":42,\"n\":\"7\",\"list\":[{\"a\":1},3]}");
        // A JSON null reads as an empty string, not the text "null" that org.json's optString
        // would give; a missing key or a null object reads the same.
        assertEquals("", JsonUtils.getString(json, "msg"));
        assertEquals("", JsonUtils.getString(json, "none"));
        assertEquals("", JsonUtils.getString(null, "msg"));
        // A number is read back as its text.
        assertEquals("42", JsonUtils.getString(json, "id"));
        // A numeric string is parsed, "7" giving 7, while a JSON null or a null object gives 0;
        // getIntOrDefault gives the caller's default for a missing key.
        assertEquals(7, JsonUtils.getInt(json, "n"));
        assertEquals(0, JsonUtils.getInt(json, "msg"));
        assertEquals(0, JsonUtils.getInt(null, "id"));
        assertEquals(-1, JsonUtils.getIntOrDefault(json, "none", -1));
        // The object and array getters give null for a null container and for a value of another
        // type: "id" holds 42, not an object.
        assertNull(JsonUtils.getJsonObject((JSONObject) null, "list"));
        assertNull(JsonUtils.getJsonObject(json, "id"));
        assertNull(JsonUtils.getJsonArray(null, "list"));
        assertNull(JsonUtils.getJsonObject((JSONArray) null, 0));
        JSONArray list = JsonUtils.getJsonArray(json, "list");
        // list[0] is {"a":1}, so its "a" reads 1; list[1] is the number 3, not an object, and
        // index 2 lies past the end of the two-element list, so both give null.
        assertEquals(1, JsonUtils.getInt(JsonUtils.getJsonObject(list, 0), "a"));
        assertNull(JsonUtils.getJsonObject(list, 1));
        assertNull(JsonUtils.getJsonObject(list, 2));
    }

    /** The pop-up of rid 121 is picked by weekday; closing it stores the day where MainPresenter reads it. */
    @Test
    public void launchPopupShowsOnceADay() {
        AppHarness.launchAsVisitor();
        // closeLaunchPopup hands back the pop-up it closed, so its class can be checked.
        Dialog popup = MeTabTest.closeLaunchPopup();
        // rid 121 holds book 1001, book 1004 and an activity page: Monday takes the first, wrapping round
        int day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 % 3;
        assertEquals(day == 2 ? LaunchActivityDialog.class : LaunchBookDialog.class, popup.getClass());
        // The date is stored under a key holding the user's id, so each user gets the pop-up once
        // a day.
        assertEquals(DateTimes.todayDate(), PrefsUtils.getString(
                PrefsUtils.getPropsPrefs(RuntimeEnvironment.getApplication()), "kLaunchDate_" + User.getUser().id));

        // Dialogs shown so far are counted so that any dialog the relaunch shows would raise the
        // count.
        int shown = ShadowDialog.getShownDialogs().size();
        AppHarness.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The wait only lets 1500 ms of clock time pass, giving a late pop-up time to show.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The newest dialog is still the pop-up closed above.
        assertEquals(popup, latestDialog());
    }

    /** A user the server grants the quick-app bonus gets its dialog once that day; its cover opens the task tab. */
    @Test
    public void quickAppBonusShowsOnceADay() {
        AppHarness.launchAsVisitor();
        MeTabTest.closeLaunchPopup();
        // The server grants 20 beans to this user; the start below is what picks the grant up.
        assertTrue(AppHarness.server().grantQuickAppBonus(User.getUser().id, 20));
        MainActivity main = AppHarness.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        waitFor("the bonus", () -> latestDialog() instanceof QuickAppRewardDialog && latestDialog().isShowing());
        Dialog bonus = latestDialog();
        // The granted amount appears in the dialog text.
        assertEquals("20书豆已发放到您的账户", ((android.widget.TextView) bonus.findViewById(R.id.sub_info)).getText().toString());
        tap(bonus.getWindow().getDecorView(), R.id.cover);
        waitFor("the task tab", () -> ((RadioButton) main.findViewById(R.id.nav_task)).isChecked());

        // A second start the same day must show no second bonus dialog; the count runs over every
        // dialog shown in the test.
        AppHarness.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        AppHarness.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof QuickAppRewardDialog).count());
    }

    /** "去做任务" on the Me tab posts ReaderActions.openTasks; MainActivity, registered on the bus, shows the task tab. */
    @Test
    public void toTaskEventSwitchesMainToTheTaskTab() {
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        tap(me.getView(), R.id.to_task);
        // This is asserted with no wait, so the switch is done by the time tap returns.
        assertTrue(((RadioButton) main.findViewById(R.id.nav_task)).isChecked());
        // The task tab is page 2 of the pager.
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
