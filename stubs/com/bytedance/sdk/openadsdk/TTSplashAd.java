// Stand-in for the ad SDK: a blank splash ad whose time is over at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSplashView() {
        return view;
    }

    /** Posts onAdTimeOver to the main looper right away. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        if (listener != null) {
            // The SDK calls onAdShow when the ad appears and calls onAdTimeOver only after its
            // countdown.
            new Handler(Looper.getMainLooper()).post(listener::onAdTimeOver);
        }
    }
}
