// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): loads ads. With no ad server, every
// request succeeds with a plain local ad: a splash shows a blank view and ends on time, a reward video plays to
// the end at once (unless a test sets noRewardVideo). Results are posted on the main looper, as from a network answer.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** Set by a test: reward video requests then fail, as when no ad is available. */
    public static boolean noRewardVideo;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /** timeout is in milliseconds; the local ad is always there in time. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        // The slot and timeout are ignored, and onError and onTimeout are never called here,
        // though the SDK can fail or time out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }

    /**
     * The slot is ignored; the only failure is the one noRewardVideo forces.
     */
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (noRewardVideo) {
                    listener.onError(20001, "no ad");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }
}
