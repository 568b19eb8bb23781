// Stand-in for the ad SDK: a full-screen video ad that shows nothing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    TTFullScreenVideoAd() {
    }

    /**
     * Empty here, while the SDK plays the video over the given activity.
     */
    public void showFullScreenVideoAd(Activity activity) {
    }
}
