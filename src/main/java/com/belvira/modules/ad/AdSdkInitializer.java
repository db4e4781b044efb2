/*
 * Builds the Pangle ad SDK configuration from a fixed app id, the app_name string resource and
 * fixed display and download options, then initializes the SDK with it. SplashAdLoader's calls to
 * TTAdSdk.getAdManager() rely on this initialization having run first.
 */
package com.belvira.modules.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.belvira.reader.R;

/**
 * 穿山甲SDK 全局初始化
 */
public class AdSdkInitializer {

    public static void init(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")     // 来自后台配置
                .appName(context.getString(R.string.app_name))
                .supportMultiProcess(true)       // 多进程支持
                .useTextureView(true)
                .titleBarTheme(0)                // 标题栏主题
                .directDownloadNetworkType(4)
                .debug(false)                    // 生产环境关闭 debug
                .build();

        TTAdSdk.init(context, config);
    }
}
