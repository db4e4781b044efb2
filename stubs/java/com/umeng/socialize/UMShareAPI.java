// Stand-in for Umeng share/sign-in com.umeng.socialize (not served; a sign-in and share service): asks the platform's app for the
// user's identity. No WeChat app is on this machine, so isInstall answers false and a sign-in request ends in
// onError. Only a test's own call to installForTest hands it an app with an identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action passed to UMAuthListener for a request of the user's profile. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static final Map<SHARE_MEDIA, Map<String, String>> sInstalledApps = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests only: makes the platform's app present, signed in as identity (null removes it). */
    public static synchronized void installForTest(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) {
            sInstalledApps.remove(platform);
        } else {
            sInstalledApps.put(platform, new HashMap<>(identity));
        }
    }

    static synchronized Map<String, String> installedIdentity(SHARE_MEDIA platform) {
        Map<String, String> identity = sInstalledApps.get(platform);
        return identity == null ? null : new HashMap<>(identity);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installedIdentity(platform) != null;
    }

    /**
     * The library has the platform's app authorize the user. Here the activity goes unused. The
     * identity is copied at call time, and onStart, followed by onComplete or onError, is posted
     * straight to the main looper.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity = installedIdentity(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " app is not installed"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                }
            }
        });
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            sInstance = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
