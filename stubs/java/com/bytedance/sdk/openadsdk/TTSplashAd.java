// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): a loaded splash ad. Its view is a plain
// blank view; once it is on screen it reports itself shown, and DISPLAY_MILLIS later, if still on screen, its
// time is over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {

    public static final long DISPLAY_MILLIS = 3000;
    /** The interaction type passed with the callbacks: the ad opens nothing. */
    private static final int INTERACTION_TYPE_NONE = 0;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mSplashView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mSplashView = new View(context);
        mSplashView.setBackgroundColor(Color.WHITE);
        // Only onAdShow and onAdTimeOver are ever called, and nothing here calls onAdClicked or
        // onAdSkip, which the SDK calls on a click or skip; a listener set after the view is
        // attached misses onAdShow.
        mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
                view.removeOnAttachStateChangeListener(this);
                if (mListener != null) {
                    mListener.onAdShow(view, INTERACTION_TYPE_NONE);
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An ad taken off the screen before its time ends quietly.
                        if (mListener != null && view.isAttachedToWindow()) {
                            mListener.onAdTimeOver();
                        }
                    }
                }, DISPLAY_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        return mSplashView;
    }
}
