/*
 * Drives the launch and account flows end to end under Robolectric. Each test starts from a fresh
 * process and launches the app either as a visitor or through the login dialog. It then exercises
 * SMS, password and WeChat login, phone binding and logout against the server reached through
 * server(). The helpers tap, type, requestCode, loggedOutToMobileLogin and launchWithPhone are
 * also used by the other test classes, so their timing rules apply there too. Codes are never
 * guessed: tests read the server's last SMS code for the phone. Results are checked through User,
 * PrefsUtils and the visible views.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.latestDialog;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.server;
import static com.belvira.reader.AppHarness.text;
import static com.belvira.reader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.dialogs.UserBindTipDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.PageView;
import com.belvira.reader.util.PrefsUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Issue 6: the launch flow and the account jobs, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndAccountTest {

    /**
     * Runs before every test, so the logged-in user, prefs and stored books from an earlier test
     * cannot leak into this one.
     */
    @Before
    public void freshProcess() {
        AppHarness.freshProcess();
    }

    /**
     * Resets WeChat to absent (a null identity) after every test, so the next test sees the "not
     * installed" branch unless it installs an identity itself; weChatLoginThroughTheUmengSignIn
     * relies on that for its first tap.
     */
    @After
    public void noWeChat() {
        UMShareAPI.installForTest(SHARE_MEDIA.WEIXIN, null);
    }

    /** A tap as a user makes it: after the main looper has run (ButterKnife drops a second click in one frame). */
    static void tap(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returning null here ends the test with a NullPointerException rather than a
        // quiet no-op.
        root.findViewById(id).performClick();
    }

    /**
     * Searches the activity's whole window through its decor view, so ids inside any part of the
     * layout can be tapped.
     */
    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly, with no key events. The id must belong to an EditText, otherwise the
     * cast throws.
     */
    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** From the app's start as a visitor to the "Me" tab, logged out there, on to MobileLoginActivity. */
    static MobileLoginActivity loggedOutToMobileLogin() {
        // Logout finishes asynchronously, hence the wait on User.isLoginState before the username
        // tap, which only leads to the login screen once nobody is logged in.
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        tap(me.getView(), R.id.logout);
        waitFor("the logout", () -> !User.isLoginState());
        tap(me.getView(), R.id.username);
        // follow takes the activity that main was asked to start; the username tap must have
        // started MobileLoginActivity or this fails.
        return follow(main, MobileLoginActivity.class);
    }

    /**
     * Waits for three things together: the server has recorded a code for this phone, the code
     * field is visible, and the get-code button is hidden. Callers can then type the code straight
     * away.
     */
    private static void requestCode(View root, String phone) {
        type(root, R.id.phone, phone);
        tap(root, R.id.get_auth_code);
        waitFor("the SMS code", () -> server().lastSmsCode(phone) != null
                && root.findViewById(R.id.auth_code).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.get_auth_code).getVisibility() == View.GONE);
    }

    @Test
    public void launchPassesAgreementPermissionsAndLoginToMainWithItsTabs() {
        MainActivity main = AppHarness.launchAsVisitor();
        assertTrue(User.getUser().visitor);
        // The visitor account's id must also be persisted in the user prefs under "id".
        assertEquals(User.getUser().id, PrefsUtils.getString(PrefsUtils.getUserPrefs(main), "id"));
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getItemCount());
        int[] buttons = {R.id.nav_store, R.id.nav_shelf, R.id.nav_task, R.id.nav_classify, R.id.nav_me};
        // Walks from the last button to the first, so each click asks for a different page than
        // the one before. A button that did nothing would leave the pager on the previous index
        // and fail the assert.
        for (int page = buttons.length - 1; page >= 0; page--) {
            main.findViewById(buttons[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        // A visitor's name is shown as a fixed prefix followed by the user id.
        assertEquals("游客" + User.getUser().id, text(me.getView(), R.id.username));
    }

    @Test
    public void readLinkOpensTheReaderAtItsChapter() {
        AppHarness.launchAsVisitor();
        // Parameters b=1001 and c=2; the chapter index is zero-based, so index 2 is the third
        // chapter, as the title assert below shows.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://book/read?b=1001&c=2"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        WelcomeActivity welcome = AppHarness.start(WelcomeActivity.class, link);
        // Each poll moves the clock 500 ms so the splash timer can run out and finish the
        // activity.
        waitFor("the splash to end", () -> {
            AppHarness.advance(500);
            return welcome.isFinishing();
        });
        Intent read = null;
        // Drains every activity the splash asked to start and keeps the last ReadActivity intent;
        // the others, such as the main screen, are skipped.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            if (ReadActivity.class.getName().equals(next.getComponent().getClassName())) {
                read = next;
            }
        }
        assertNotNull("ReadActivity was not started", read);
        // Robolectric only records started intents, so the recorded one is launched by hand.
        ReadActivity reader = AppHarness.start(ReadActivity.class, read);
        PageView pageView = reader.findViewById(R.id.pageView);
        waitFor("the chapter", () -> pageView.getPageLoader().getCurPage() != null
                && pageView.getPageLoader().getCurPage().getChapter() != null);
        assertEquals(2, pageView.getPageLoader().getChapterIndex());
        assertEquals("第3章 山门之下", pageView.getPageLoader().getCurPage().getChapter().title);
    }

    /** The launch flow, logged in from the login dialog with an SMS code sent to this phone. */
    static MainActivity launchWithPhone(String phone) {
        // The lambda takes the latest dialog as the launch's login dialog and fills it; launch
        // returns the main screen reached afterwards.
        return AppHarness.launch(() -> {
            Dialog login = latestDialog();
            View root = login.getWindow().getDecorView();
            requestCode(root, phone);
            // The sent-code toast is read right after the request, before anything else can
            // replace it.
            assertEquals("验证码已发送！", toast());
            type(root, R.id.auth_code, server().lastSmsCode(phone));
            tap(root, R.id.login);
            // The dialog closing is the sign that the server accepted the code.
            waitFor("the login", () -> !login.isShowing());
        });
    }

    @Test
    public void smsLoginInTheLaunchDialog() {
        // Each test uses its own phone number, which keeps lastSmsCode and the accounts behind
        // each number apart between tests.
        MainActivity main = launchWithPhone("13800000601");
        assertFalse(User.getUser().visitor);
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        assertEquals("用户ID：" + User.getUser().id, text(me.getView(), R.id.userId));
    }

    @Test
    public void smsLoginInMobileLoginActivityAfterAWrongCode() {
        MobileLoginActivity login = loggedOutToMobileLogin();
        View root = login.getWindow().getDecorView();
        String phone = "13800000602";
        requestCode(root, phone);
        String code = server().lastSmsCode(phone);
        // Picks a code that surely differs from the real one. If the server sent 000000 it types
        // 111111; for any other code, say 482913, it types 000000.
        type(root, R.id.auth_code, code.equals("000000") ? "111111" : "000000");
        tap(root, R.id.login);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        // A refused code leaves nobody logged in and the screen open, so the same screen can retry
        // below.
        assertFalse(User.isLoginState());
        assertFalse(login.isFinishing());

        // Same screen, now with the real code.
        type(root, R.id.auth_code, code);
        tap(root, R.id.login);
        waitFor("the login", login::isFinishing);
        assertEquals("登陆成功！", toast());
        assertTrue(User.isLoginState());
        assertFalse(User.getUser().visitor);
    }

    @Test
    public void passwordLoginInAccountLoginActivity() {
        MobileLoginActivity mobile = loggedOutToMobileLogin();
        // The account button switches to the password login screen.
        tap(mobile, R.id.account);
        AccountLoginActivity login = follow(mobile, AccountLoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.phone, "reader01");
        type(login.getWindow().getDecorView(), R.id.password, "123456");
        tap(login, R.id.login);
        waitFor("the login", login::isFinishing);
        // The nickname shows that the server resolved the account reader01.
        assertEquals("书友小白", User.getUser().nickname);
        assertFalse(User.getUser().visitor);
    }

    @Test
    public void passwordLoginRefusesAnEmptyFieldAndAWrongPassword() {
        MobileLoginActivity mobile = loggedOutToMobileLogin();
        tap(mobile, R.id.account);
        AccountLoginActivity login = follow(mobile, AccountLoginActivity.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.phone, "reader01");
        // The password is still empty here. The refusal toast is asserted with no wait, so this
        // check happens in the app before any request.
        tap(root, R.id.login);
        assertEquals("用户名或密码为空！", toast());

        // Both fields are filled now, so the refusal comes from the server and its toast must be
        // waited for.
        type(root, R.id.password, "654321");
        tap(root, R.id.login);
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(User.isLoginState());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginThroughTheUmengSignIn() {
        MobileLoginActivity login = loggedOutToMobileLogin();
        tap(login, R.id.wx);
        // The first tap, with no WeChat identity installed, only shows the not-installed toast.
        assertEquals("未安装微信客户端！", toast());
        Map<String, String> identity = new HashMap<>();
        identity.put("unionid", "wx-union-603");
        identity.put("name", "微信书友");
        identity.put("gender", "女");
        identity.put("iconurl", server().baseUrl() + "/cover/wx603.png");
        // The installed identity map acts as the WeChat sign-in result; gender "女" must come out
        // as sex 2 and iconurl as the cover.
        UMShareAPI.installForTest(SHARE_MEDIA.WEIXIN, identity);
        tap(login, R.id.wx);
        waitFor("the WeChat login", login::isFinishing);
        User user = User.getUser();
        assertEquals("微信书友", user.nickname);
        assertEquals(2, user.sex);
        assertEquals(identity.get("iconurl"), user.cover);
        assertFalse(user.visitor);
    }

    /** A visitor's back press offers to bind a phone. */
    private static UserBindActivity bindFromTheBackPressSheet(MainActivity main) {
        // A visitor's back press opens a sheet whose confirm button leads to the bind screen.
        main.onBackPressed();
        tap(latestDialog().getWindow().getDecorView(), R.id.sheet_confirm);
        // The start is recorded asynchronously after the confirm, so follow only runs once it is
        // there.
        waitFor("the bind screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, UserBindActivity.class);
    }

    @Test
    public void visitorBindsAPhoneFromTheBackPressSheet() {
        MainActivity main = AppHarness.launchAsVisitor();
        // Kept so the test can check that binding keeps the same account id rather than creating a
        // new one.
        String id = User.getUser().id;
        UserBindActivity bind = bindFromTheBackPressSheet(main);
        View root = bind.getWindow().getDecorView();
        String phone = "13800000604";
        requestCode(root, phone);
        type(root, R.id.auth_code, server().lastSmsCode(phone));
        tap(root, R.id.login);
        waitFor("the binding", bind::isFinishing);
        assertEquals("手机号绑定成功！", toast());
        assertFalse(User.getUser().visitor);
        // the server now takes the phone as that account's
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        // The profile reloads asynchronously. Afterwards the userId label carries the
        // registered-user prefix with the unchanged id.
        waitFor("the profile", () -> text(me.getView(), R.id.userId).equals("用户ID：" + id));
    }

    @Test
    public void bindingAnotherAccountsPhoneOffersToLogInWithIt() throws IOException {
        String phone = "13800000605";
        // Registers the phone as its own account through the API before the app starts, so binding
        // it to the visitor collides with that account.
        AppHarness.api("/login/getSmsCode", "{\"phone\":\"" + phone + "\"}");
        AppHarness.api("/login/messlogin", "{\"phone\":\"" + phone + "\",\"smscode\":\"" + server().lastSmsCode(phone) + "\"}");
        MainActivity main = AppHarness.launchAsVisitor();
        UserBindActivity bind = bindFromTheBackPressSheet(main);
        View root = bind.getWindow().getDecorView();
        requestCode(root, phone);
        type(root, R.id.auth_code, server().lastSmsCode(phone));
        tap(root, R.id.login);
        // The collision opens a tip dialog instead of binding, and the user stays a visitor.
        waitFor("the tip", () -> latestDialog() instanceof UserBindTipDialog);
        assertTrue(User.getUser().visitor);
        // to_login closes the bind screen and starts MobileLoginActivity from it.
        tap(latestDialog().getWindow().getDecorView(), R.id.to_login);
        waitFor("the login screen", bind::isFinishing);
        follow(bind, MobileLoginActivity.class);
    }

    @Test
    public void logoutCleansUpLocally() {
        MainActivity main = AppHarness.launchAsVisitor();
        Book book = new Book();
        book.id = "1002";
        // Adds a shelf entry first, so that logout's clearing of local books can be seen.
        BookShelfItem.insertBookWithoutProgress(book);
        waitFor("the shelf entry", () -> !SyncActions.listRecentBooks().isEmpty());
        MainMeFragment me = openTab(main, R.id.nav_me, MainMeFragment.class);
        tap(me.getView(), R.id.logout);
        // Logout must both end the login and empty the recent-books list.
        waitFor("the logout", () -> !User.isLoginState() && SyncActions.listRecentBooks().isEmpty());
        assertEquals(null, ProgressStore.loadLastBook());
        // The user prefs lose the id, while the props prefs keep the agreement flag, so the
        // agreement is not shown again after logout.
        assertEquals("", PrefsUtils.getString(PrefsUtils.getUserPrefs(main), "id"));
        assertTrue(PrefsUtils.getBoolean(PrefsUtils.getPropsPrefs(main), "has_show_agreement"));
        assertEquals("立即登录", text(me.getView(), R.id.username));
        // The logged-out Me tab offers login in the username field and hides the logout button.
        assertEquals(View.GONE, me.getView().findViewById(R.id.logout).getVisibility());
    }
}
