// Stand-in for the ad SDK: a blank express ad, a light grey box of fixed height.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Height of the placeholder, in dp. */
    private static final int HEIGHT_DP = 60;

    private final FrameLayout view;
    private final float widthDp;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float widthDp) {
        this.widthDp = widthDp;
        int heightPx = (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        view.setMinimumHeight(heightPx);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Reports success on the main looper to the listener set by then (callers set it after
     * calling render), with the accepted width and the fixed height in dp.
     */
    public void render() {
        // onRenderFail, onAdShow and onAdClicked are never called here, unlike the SDK, which
        // calls them when rendering fails, when the ad appears and when it is tapped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, widthDp, HEIGHT_DP);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** There is no dislike dialog, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
