/*
 * Loads a full-screen splash ad into a caller's container, trying one ad slot and, if it errors or
 * returns no ad, the other slot once before reporting failure. The two public entry points differ
 * only in which slot goes first. Both reset the shared static firstAttempt flag, and each slot's
 * error handler clears that flag and hands over to the other slot, so the second error in a row
 * ends in onSplashFail. A timeout goes straight to the caller with no retry, and a loaded ad
 * forwards its interaction events to the SplashCallback.
 */
package com.belvira.modules.ad;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.belvira.modules.presenter.SyncApi;

/**
 * 开屏广告加载器
 * 先加载一个广告位，失败后切换到另一个广告位重试一次，再失败则回调 onSplashFail
 */
public class SplashAdLoader {

    /** 为 true 时加载失败会改用另一个广告位重试 */
    private static volatile boolean firstAttempt = true;

    /**
     * Receives the outcome of a show. onAdShow, onAdClicked, onAdSkip and onAdTimeOver are
     * forwarded from a loaded ad, while onSplashFail and onSplashTimeout end a show that produced
     * no ad.
     */
    public interface SplashCallback {
        /** 广告展示时回调 */
        void onAdShow();
        void onAdClicked();
        void onAdSkip();
        void onAdTimeOver();
        /** 两个广告位均加载失败 */
        void onSplashFail();
        /**
         * Called when the SDK reports a load timeout; unlike an error, this does not switch to the
         * other slot.
         */
        void onSplashTimeout();
    }

    public static void showSplash(@NonNull Activity activity,
                                  @NonNull ViewGroup container,
                                  @NonNull SplashCallback callback) {
        // Resetting here allows one fallback for this show. The flag is static, so the reset also
        // applies to any load still pending from an earlier call.
        firstAttempt = true;
        loadPrimarySplash(activity, container, callback);
    }

    public static void showBackupSplash(@NonNull Activity activity,
                                        @NonNull ViewGroup container,
                                        @NonNull SplashCallback callback) {
        // Same reset as showSplash, but the backup slot is tried first and the primary slot
        // becomes the fallback.
        firstAttempt = true;
        loadBackupSplash(activity, container, callback);
    }

    /** 加载广告位1（失败自动降级到广告位2） */
    private static void loadPrimarySplash(@NonNull Activity activity,
                                          @NonNull ViewGroup container,
                                          @NonNull SplashCallback callback) {
        // The slot id comes from SyncApi.getIdThree(), and the requested image size is 1080 by
        // 1920 pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SyncApi.getIdThree())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The last argument, 3000, is the load timeout in milliseconds handed to the SDK.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // On the first error of a show, clear the flag and try the backup slot. Any error
                // after the flag is cleared, here or in the backup's handler, ends with
                // onSplashFail.
                if (firstAttempt) {
                    firstAttempt = false;
                    loadBackupSplash(activity, container, callback);
                } else {
                    callback.onSplashFail();
                }
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // A load callback with a null ad is treated like an error, so it also leads to the
                // fallback or the final failure.
                if (ad == null) { onError(0, ""); return; }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) { callback.onAdClicked(); }
                    @Override
                    public void onAdShow(View view, int i) { callback.onAdShow(); }
                    @Override
                    public void onAdSkip() { callback.onAdSkip(); }
                    @Override
                    public void onAdTimeOver() { callback.onAdTimeOver(); }
                });
                container.addView(ad.getSplashView());
            }

            @Override
            public void onTimeout() {
                callback.onSplashTimeout();
            }
        }, 3000);
    }

    /** 加载广告位2（失败自动切换到广告位1） */
    private static void loadBackupSplash(@NonNull Activity activity,
                                         @NonNull ViewGroup container,
                                         @NonNull SplashCallback callback) {
        // Same as loadPrimarySplash except that the slot id comes from SyncApi.getIdFour() and its
        // first error falls back to the primary slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SyncApi.getIdFour())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                if (firstAttempt) {
                    firstAttempt = false;
                    loadPrimarySplash(activity, container, callback);
                } else {
                    callback.onSplashFail();
                }
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                if (ad == null) { onError(0, ""); return; }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) { callback.onAdClicked(); }
                    @Override
                    public void onAdShow(View view, int i) { callback.onAdShow(); }
                    @Override
                    public void onAdSkip() { callback.onAdSkip(); }
                    @Override
                    public void onAdTimeOver() { callback.onAdTimeOver(); }
                });
                container.addView(ad.getSplashView());
            }

            @Override
            public void onTimeout() {
                callback.onSplashTimeout();
            }
        }, 3000);
    }
}
