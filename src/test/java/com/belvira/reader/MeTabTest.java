/*
 * Exercises the Me tab's jobs and the developer screen, each from a fresh launch. Covered are
 * profile and balances, nickname and avatar changes, the version check with APK download, cache
 * clearing and feedback. Most tests first close the day's launch pop-up, which covers the tab,
 * through closeLaunchPopup. Taps and typing come from LaunchAndAccountTest and text lookups from
 * StoreAndShelfTest. Outside apps (gallery, camera, crop, installer) are played by reading the
 * intents recorded by ShadowActivity and answering them with receiveResult. The version test puts
 * the server's version back in a finally block.
 */
package com.belvira.reader;

import static com.belvira.reader.AppHarness.toast;
import static com.belvira.reader.AppHarness.api;
import static com.belvira.reader.AppHarness.follow;
import static com.belvira.reader.AppHarness.latestDialog;
import static com.belvira.reader.AppHarness.openTab;
import static com.belvira.reader.AppHarness.server;
import static com.belvira.reader.AppHarness.settle;
import static com.belvira.reader.AppHarness.text;
import static com.belvira.reader.AppHarness.waitFor;
import static com.belvira.reader.StoreAndShelfTest.clickText;
import static com.belvira.reader.LaunchAndAccountTest.tap;
import static com.belvira.reader.LaunchAndAccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.LaunchActivityDialog;
import com.belvira.modules.dialogs.LaunchBookDialog;
import com.belvira.modules.dialogs.UpgradeVersionDialog;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.store.TitleBarForStore;
import com.belvira.reader.util.StorageDirs;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Issue 6: the "Me" tab's jobs and the developer screen, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void fresh() {
        AppHarness.freshProcess();
    }

    /** Waits for the day's launch pop-up and closes it, as the user does. */
    static Dialog closeLaunchPopup() {
        // Either pop-up type counts, but it must also be showing, because latestDialog may still
        // return a dialog that has already closed.
        waitFor("the launch pop-up", () -> (latestDialog() instanceof LaunchBookDialog
                || latestDialog() instanceof LaunchActivityDialog) && latestDialog().isShowing());
        Dialog popup = latestDialog();
        tap(popup.getWindow().getDecorView(), R.id.close);
        // Returned so a caller can tell this pop-up apart from one shown on a later start.
        return popup;
    }

    /** The "Me" tab, once the day's launch pop-up that comes over it has been closed. */
    static MainMeFragment openMeAfterLaunchPopup(MainActivity main) {
        closeLaunchPopup();
        return openTab(main, R.id.nav_me, MainMeFragment.class);
    }

    /**
     * Reads the whole body of a plain HTTP GET; tests use it to compare what the server serves
     * byte for byte with what was uploaded. I/O failures propagate.
     */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return IOUtils.toByteArray(in);
        }
    }

    @Test
    public void profileAndBalancesFollowTheServer() throws IOException {
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openMeAfterLaunchPopup(main);
        // Lets pending work finish, so the labels below show the loaded profile.
        settle();
        String id = User.getUser().id;
        assertEquals("游客" + id, text(me.getView(), R.id.username));
        assertEquals("游客ID：" + id, text(me.getView(), R.id.userId));
        assertEquals("0", text(me.getView(), R.id.money_value));
        // coins bought on another device: plan 2 (3000 coins, 300 beans) paid on the server
        api("/recharge/doRecharge", "{\"uid\":\"" + id + "\",\"active\":\"2\",\"type\":\"4\"}");
        // The order is paid on the server alone, with no step in the app, as it would be from
        // another device.
        assertTrue(server().markOrderPaid(server().lastOrderId()));
        // Leaving the Me tab and coming back makes it fetch the balances again, which the wait
        // below observes.
        main.findViewById(R.id.nav_store).performClick();
        openTab(main, R.id.nav_me, MainMeFragment.class);
        waitFor("the new balance", () -> text(me.getView(), R.id.money_value).equals("3000"));
        assertEquals("300", text(me.getView(), R.id.voucher_value));
    }

    @Test
    public void nicknameIsCheckedThenSavedOnTheServer() {
        MainActivity main = LaunchAndAccountTest.launchWithPhone("13800000611");
        MainMeFragment me = openMeAfterLaunchPopup(main);
        tap(me.getView(), R.id.username);
        Dialog dialog = latestDialog();
        View root = dialog.getWindow().getDecorView();
        // The space and the "!" make the nickname fail the check in the app; the toast is asserted
        // at once and the dialog stays open.
        type(root, R.id.nickname, "书友 01!");
        tap(root, R.id.save);
        assertEquals("昵称格式不正确！", toast());
        assertTrue(dialog.isShowing());

        type(root, R.id.nickname, "剑主01");
        tap(root, R.id.save);
        // Waits until the dialog has closed and the label shows the name the server saved.
        waitFor("the saved nickname", () -> !dialog.isShowing() && text(me.getView(), R.id.username).equals("剑主01"));
    }

    @Test
    public void visitorIsSentToBindAPhoneBeforeChangingTheNickname() {
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openMeAfterLaunchPopup(main);
        // Kept so the test can prove that no nickname dialog opened for the visitor.
        Dialog before = latestDialog();
        tap(me.getView(), R.id.username);
        assertEquals("绑定手机号，开启修改昵称功能！", toast());
        follow(main, UserBindActivity.class);
        assertEquals(before, latestDialog());
    }

    /**
     * The crop app, as another app: it reads the picture and writes the square one through the Uris it was handed
     * (from Android 7 no file Uri may leave the app), then answers.
     */
    static byte[] crop(ShadowActivity shadow, int color) throws IOException {
        // The crop request must be the app's latest for-result start, and its output must be a
        // content Uri.
        Intent crop = shadow.peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        // A solid 270 by 270 bitmap saved as JPEG at quality 90. It is written to the output Uri,
        // and its bytes are returned so the test can compare them with the server's copy.
        Bitmap bitmap = Bitmap.createBitmap(270, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, photo);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(photo.toByteArray());
        }
        // Answers with no data, so the app must read the crop from the output Uri it passed.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        return photo.toByteArray();
    }

    @Test
    public void avatarIsUploadedBoundAndServed() throws IOException {
        MainActivity main = LaunchAndAccountTest.launchWithPhone("13800000612");
        MainMeFragment me = openMeAfterLaunchPopup(main);
        tap(me.getView(), R.id.avatar);
        tap(latestDialog().getWindow().getDecorView(), R.id.choose_photo);
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a media content Uri, to which the app responds by starting the
        // crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        byte[] picked = crop(shadow, 0xff3366cc);
        // The cover switches to the server's upload path once the upload and binding are done.
        waitFor("the new avatar", () -> User.getUser().cover.startsWith(server().baseUrl() + "/upload/logo/"));
        assertArrayEquals(picked, download(User.getUser().cover));

        // a photo: the camera app writes it where it was asked to, and the crop app reads it from there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(me.getView(), R.id.avatar);
        tap(latestDialog().getWindow().getDecorView(), R.id.take_photo);
        Intent capture = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The camera writes "photo" to the capture's output. Reading the crop request's data below
        // must give the same bytes back, which shows that crop is fed the camera's file.
        try (OutputStream out = resolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("photo".getBytes("UTF-8"));
        }
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        try (InputStream in = resolver.openInputStream(shadow.peekNextStartedActivityForResult().intent.getData())) {
            assertEquals("photo", IOUtils.toString(in, "UTF-8"));
        }
        byte[] taken = crop(shadow, 0xffcc6633);
        // Polls until the served cover equals the new crop; a failed download counts as not yet.
        waitFor("the photo as avatar", () -> {
            try {
                return java.util.Arrays.equals(taken, download(User.getUser().cover));
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void versionCheckSaysUpToDateThenDownloadsTheNewApk() throws IOException {
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openMeAfterLaunchPopup(main);
        clickText(me.getView(), "检查更新");
        // The server starts at version 13, the app's own version, so the check reports up to date.
        waitFor("the answer", () -> "当前已是最新版本".equals(toast()));

        byte[] apk = "reader 1.1.14".getBytes("UTF-8");
        // Puts the APK bytes on the server with a PUT; the 200 check makes sure the upload landed
        // before the version is raised.
        HttpURLConnection put = (HttpURLConnection) new URL(server().baseUrl() + "/upload/appinstall/reader-14.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        // Version 14 is newer than the app, so the next check offers the update sheet.
        server().setVersion(14, "/upload/appinstall/reader-14.apk");
        try {
            clickText(me.getView(), "检查更新");
            waitFor("the update sheet", () -> latestDialog() instanceof BottomSheetDialog);
            tap(latestDialog().getWindow().getDecorView(), R.id.sheet_confirm);
            waitFor("the download", () -> latestDialog() instanceof UpgradeVersionDialog
                    && latestDialog().findViewById(R.id.install).getVisibility() == View.VISIBLE);
            // The download is stored as latest.apk in the downloads directory with exactly the
            // uploaded bytes.
            assertArrayEquals(apk, FileUtils.readFileToByteArray(new File(StorageDirs.getDownloadsDir(main), "latest.apk")));
            // Once the download is done, the app asks the system to install it with the APK MIME
            // type.
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());

            // the next start checks by itself
            Dialog upgrade = latestDialog();
            // A new MainActivity start must check by itself and show a new upgrade dialog, not the
            // earlier one.
            AppHarness.start(MainActivity.class, MainActivity.newIntent(main));
            waitFor("the upgrade on start", () -> latestDialog() instanceof UpgradeVersionDialog && latestDialog() != upgrade
                    && latestDialog().findViewById(R.id.install).getVisibility() == View.VISIBLE);
        } finally {
            // Puts the server back to version 13 even if the test fails, so other tests see no
            // update.
            server().setVersion(13, "/upload/appinstall/latest.apk");
        }
    }

    @Test
    public void clearCacheKeepsBooksUnlessTicked() throws IOException {
        MainActivity main = AppHarness.launchAsVisitor();
        MainMeFragment me = openMeAfterLaunchPopup(main);
        // One cached chapter of book 1001 and one downloaded APK, so the test can see which of the
        // two each clean-up removes.
        File book = new File(StorageDirs.getBooksDir(main), "1001/100101");
        File download = new File(StorageDirs.getDownloadsDir(main), "latest.apk");
        FileUtils.writeStringToFile(book, "chapter", "UTF-8");
        FileUtils.writeStringToFile(download, "apk", "UTF-8");

        clickText(me.getView(), "清理缓存");
        View dialog = latestDialog().getWindow().getDecorView();
        // Clicking the book option once makes the clean-up below delete only the download and keep
        // the chapter.
        clickText(dialog, "清理已阅读的书籍缓存");
        clickText(dialog, "清理");
        waitFor("the clean-up", () -> "清理完成！".equals(toast()));
        assertTrue(book.exists());
        assertFalse(download.exists());

        clickText(me.getView(), "清理缓存");
        // Without touching the book option, the same clean-up also removes the cached chapter.
        clickText(latestDialog().getWindow().getDecorView(), "清理");
        waitFor("the clean-up", () -> !book.exists());
    }

    @Test
    public void feedbackNeedsTextThenOnlyThanks() {
        MainActivity main = AppHarness.launchAsVisitor();
        clickText(openMeAfterLaunchPopup(main).getView(), "意见反馈");
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        // An empty submission is refused in the app; its toast is asserted with no wait.
        tap(feedback, R.id.submit);
        assertEquals("请输入反馈内容", toast());
        type(feedback.getWindow().getDecorView(), R.id.suggest, "夜间模式太暗");
        tap(feedback, R.id.submit);
        // Moves the clock 800 ms so the delayed close after a successful submit can run.
        AppHarness.advance(800);
        waitFor("the thanks", feedback::isFinishing);
        assertEquals("提交成功", toast());
    }

    @Test
    public void developerScreenShowsTheBuildAndClearsTheLaunchFlag() {
        MainActivity main = AppHarness.launchAsVisitor();
        Dialog popup = closeLaunchPopup();
        // The title bar is found by its type; seven clicks on it open the developer screen.
        View titleBar = find(main.getWindow().getDecorView(), TitleBarForStore.class);
        for (int tap = 0; tap < 7; tap++) {
            titleBar.performClick();
        }
        DevelopInfoActivity developer = follow(main, DevelopInfoActivity.class);
        // Shows the version name and version code, then the channel.
        assertEquals("版本：1.1.13 --- 13", text(developer.getWindow().getDecorView(), R.id.version));
        assertEquals("渠道号：official", text(developer.getWindow().getDecorView(), R.id.channel));
        tap(developer, R.id.clear_launch_flag);

        AppHarness.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        // After the launch flag is cleared, the next start shows the pop-up again as a new dialog.
        assertFalse(popup == closeLaunchPopup());
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first match, or null if no view in the tree has that type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
