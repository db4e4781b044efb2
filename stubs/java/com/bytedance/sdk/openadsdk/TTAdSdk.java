// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): the SDK entry point. There is no ad server here; see TTAdNative for what the ads do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdConfig sConfig;
    private static final TTAdManager sAdManager = new TTAdManager();

    /**
     * Only stores the config; the context is ignored.
     */
    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
