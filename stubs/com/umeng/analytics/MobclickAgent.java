// Stand-in for the analytics SDK's page tracking: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * The context argument is ignored.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
