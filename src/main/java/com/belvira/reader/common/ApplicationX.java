/*
 * Keeps a static handle to the running Application and sets up the ad and analytics SDKs at start.
 * It also counts started activities through its own lifecycle callbacks to tell when the whole app
 * leaves the foreground and comes back. Only the start and stop callbacks carry logic; the other
 * callbacks are empty.
 */
package com.belvira.reader.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.belvira.modules.ad.AdSdkInitializer;
import com.belvira.reader.WelcomeActivity;

/**
 * Holds the application context for the code that has none at hand, starts the ad and analytics
 * SDKs, and shows the splash again when the app comes back from the background.
 */
public class ApplicationX extends Application implements Application.ActivityLifecycleCallbacks {
    private static ApplicationX instance;
    /** Activities between onStart and onStop. */
    private int startedActivities;
    private boolean inBackground;

    public static ApplicationX getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before anything else so that code run by the SDK setup below can already reach
        // getInstance.
        instance = this;
        super.onCreate();
        AdSdkInitializer.init(this);
        // App key and channel come from the UMENG_APPKEY and UMENG_CHANNEL meta-data.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * The first activity started after the app went to the background opens the splash for the
     * foreground ad on top of it. A configuration change does not count as going to the background.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old count, so only the step from 0 to 1 can show the
        // splash. Example: pressing home stops the last activity (1 to 0, inBackground set), and
        // returning starts one (0 to 1), which opens the splash. Going from A to B starts B before
        // A stops (1, 2, 1), so the count never reaches 0.
        if (startedActivities++ == 0 && inBackground) {
            inBackground = false;
            if (!(activity instanceof WelcomeActivity)) {
                activity.startActivity(WelcomeActivity.newIntent(activity, true));
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // On rotation the count still drops to 0, but inBackground stays false, so the restart
        // shows no splash.
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
