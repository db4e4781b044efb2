// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): a loaded reward video. Showing it plays
// nothing: it reports shown, watched to the end, reward verified and closed, posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener mListener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                // The reward is always verified with amount 0 and an empty name; the SDK passes
                // the reward configured for the ad.
                listener.onRewardVerify(true, 0, "");
                listener.onAdClose();
            }
        });
    }
}
