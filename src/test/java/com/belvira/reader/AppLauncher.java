/*
 * Runs the full launch flow once as a visitor and leaves two PNGs under target/screens, one of the
 * login dialog and one of the main screen. Native graphics mode makes the drawn views produce real
 * pixels.
 */
package com.belvira.reader;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=AppLauncher): the app under Robolectric as its host,
 * against the stand-in server, from WelcomeActivity through the launch flow to MainActivity. It prints
 * each screen it reaches and writes a screenshot of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static void show(Activity activity, String step) {
        System.out.println("showing: " + activity.getClass().getName() + " -> "
                + AppHarness.screenshot(activity, step).getPath());
    }

    @Test
    public void start() {
        System.out.println("stand-in server: " + AppHarness.server().baseUrl());
        MainActivity main = AppHarness.launch(() -> {
            // The dialog has its own window, so its decor view is drawn rather than the
            // activity's, and this happens before the jump click closes it.
            System.out.println("showing: login dialog -> "
                    + AppHarness.screenshot(AppHarness.latestDialog().getWindow().getDecorView(), "1-login").getPath());
            AppHarness.latestDialog().findViewById(R.id.jump).performClick();
            AppHarness.waitFor("the visitor login", com.belvira.modules.model.User::isLoginState);
        });
        show(main, "2-main");
    }
}
