// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): the app's SDK settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String mAppId;
    private String mAppName;

    /**
     * Only the app id and name are kept; the other builder settings are dropped, whereas the SDK
     * applies them at init.
     */
    private TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;
        private boolean mSupportMultiProcess;
        private boolean mUseTextureView;
        private int mTitleBarTheme;
        private int[] mDirectDownloadNetworkType;
        private boolean mDebug;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            mSupportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            mUseTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            mTitleBarTheme = titleBarTheme;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            mDirectDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
