// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): one ad request: which slot, how many ads, what size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String mCodeId;

    /**
     * Only the code id is kept; the other builder settings are dropped, whereas the SDK sends them
     * with the request.
     */
    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
    }

    public static class Builder {
        private String mCodeId;
        private boolean mSupportDeepLink;
        private int mImageAcceptedWidth;
        private int mImageAcceptedHeight;
        private int mAdCount = 1;
        private int mOrientation = TTAdConstant.VERTICAL;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageAcceptedWidth = width;
            mImageAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
