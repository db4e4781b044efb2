package com.belvira.reader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvira.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host would: the stand-in server on 127.0.0.1, the app pointed at it through its
 * settings, activities started as the app starts them, and the main looper run while the app waits.
 */
public final class AppHarness {
    /**
     * Started lazily by server() and kept for the rest of this class's life; nothing here stops
     * it.
     */
    private static StubServer server;

    /**
     * Surefire's listener: marks the end of each test in a system property, which every sandbox sees, so that
     * answers arriving after a test has ended are dropped.
     */
    public static class TestEnd extends org.junit.runner.notification.RunListener {
        static final String KEY = "reader.tests.ended";

        @Override
        public void testFinished(org.junit.runner.Description description) {
            // A missing property counts as 0, so after the first test ends the value is "1", and
            // after the third it is "3".
            System.setProperty(KEY, String.valueOf(Integer.parseInt(System.getProperty(KEY, "0")) + 1));
        }
    }

    private AppHarness() {
    }

    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            // Both host properties come from the address the started server reports, so they are
            // set before launch() starts any activity.
            System.setProperty("reader.apps.host", server.baseUrl());
            System.setProperty("reader.static.host", server.baseUrl());
        }
        return server;
    }

    /**
     * A fresh process's static state, which otherwise outlives a test's application: the shared User loaded from
     * this test's (empty) prefs, no earlier test's screens on the default EventBus, and ButterKnife's click
     * debounce lifted (a test ending right after a click drops the post that lifts it, and every later
     * {@code @OnClick} would be ignored), and no FileProvider roots kept from an earlier test's folders. Answers to
     * an earlier test's requests are dropped instead of reaching this test's main thread (they would log its user in).
     */
    public static void freshProcess() {
        // The counter value is read when RxAndroid asks for the main scheduler, and each task is
        // checked again as it runs. For example, a scheduler made while the counter reads "2"
        // drops any task that runs after the counter has moved on to "3".
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> {
            final String test = System.getProperty(TestEnd.KEY, "0");
            final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
            return io.reactivex.schedulers.Schedulers.from(task -> main.post(() -> {
                if (test.equals(System.getProperty(TestEnd.KEY, "0"))) {
                    task.run();
                }
            }));
        });
        // Rebuilds the shared User from the current test's application rather than keeping the
        // previous test's object.
        com.belvira.modules.model.User.init(RuntimeEnvironment.getApplication());
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the default instance nulled, the next EventBus.getDefault() builds a new bus
            // with no subscribers.
            bus.set(null, null);
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            // The cast assumes the cache field is a Map; clearing it forces the roots to be read
            // again for this test's folders.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field in one of these libraries fails the test here instead of
            // leaking state silently.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15-second deadline is checked only after the condition, so a condition that becomes
        // true late still passes on that final pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs the main-thread posts that background answers have
            // queued.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short sleep gives the request threads time between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request of the app is running and their answers have been handled. */
    public static void settle() {
        // Three quiet rounds in a row are needed. If a call is running after the pause and idle,
        // quiet is set to -1 so the loop's increment restarts the count at 0. For example, a quiet
        // first round followed by a busy second round means three more quiet rounds, and each
        // round takes at least 100 ms.
        for (int quiet = 0; quiet < 3; quiet++) {
            waitFor("the app's requests", () -> com.belvira.reader.callback.ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (com.belvira.reader.callback.ApiClient.getHttpClient().dispatcher().runningCallsCount() > 0) {
                quiet = -1;
            }
        }
    }

    /** Advances the main looper's clock, so that delayed posts (splash, animations) run. */
    public static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs every post that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The text is read from the toast's own view by R.id.textView, so this only works for
        // toasts whose view holds that id.
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.textView)).getText().toString();
    }

    /** The text of the TextView with this id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the stand-in server directly, as another client of it would (p is sent as plain JSON). */
    public static String api(String path, String json) {
        // Calls server() itself, so it also works before any launch. The JSON is URL-encoded into
        // the single p parameter of a GET, and any I/O failure becomes a test failure.
        try (InputStream in = new URL(server().baseUrl() + path + "?p=" + URLEncoder.encode(json, "UTF-8")).openStream()) {
            return org.apache.commons.io.IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the bottom button and waits for the tab's fragment (the one shown) to be resumed. */
    public static <T extends Fragment> T openTab(MainActivity main, int button, Class<T> type) {
        // The click alone may leave the fragment switch pending in posts, which is why the method
        // waits for the shown fragment.
        main.findViewById(button).performClick();
        return shownFragment(main, type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shownFragment(MainActivity main, Class<T> type) {
        // A one-element array lets the lambda hand its result back out.
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            // Each poll moves the clock 20 ms, so delayed transactions and animations can finish.
            advance(20);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Of several matching fragments, the last one in the manager's list wins. Once
                // found, found[0] is never cleared, so later polls cannot lose it.
                if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null
                        && fragment.getView().isShown()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, resume and making it visible before it
        // is returned.
        return controller.setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so following the same start
        // twice fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /**
     * The launch flow from the app's start: WelcomeActivity, the agreement, the permission request,
     * the login dialog (closed by the given step), then MainActivity.
     */
    public static MainActivity launch(Runnable atLoginDialog) {
        // Static state is reset first, then the server and its host properties are in place,
        // before WelcomeActivity starts.
        freshProcess();
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the app's permission checks pass without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        waitFor("the agreement dialog", () -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.agree).performClick();
        // The login dialog is recognised by its R.id.jump view, since the agreement dialog was the
        // latest dialog until then.
        waitFor("the login dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.jump) != null);
        atLoginDialog.run();
        // peek leaves the intent queued so that follow() can consume it next.
        waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = follow(welcome, MainActivity.class);
        // Lets the requests MainActivity starts with be answered before the caller inspects it.
        settle();
        return main;
    }

    /** The launch flow, logged in as a visitor from the login dialog. */
    public static MainActivity launchAsVisitor() {
        return launch(() -> {
            latestDialog().findViewById(R.id.jump).performClick();
            // The jump button logs in as a visitor; the flow continues only once User reports a
            // login.
            waitFor("the visitor login", com.belvira.modules.model.User::isLoginState);
        });
    }

    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        return screenshot(root, name);
    }

    public static File screenshot(View root, String name) {
        // A view that has not been laid out yet is drawn at a 1080 by 1920 fallback size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Relative to the working directory; an existing folder is fine, since mkdirs' result is
        // ignored.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
