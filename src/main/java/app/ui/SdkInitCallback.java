package app.ui;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welvavo.wnxjddz.SplashActivity;

public class SdkInitCallback implements TTAdSdk.InitCallback{
    public final SplashActivity activity;

    public SdkInitCallback(SplashActivity activity){
        this.activity=activity;
    }

    /**
     * If SDK init fails, the splash ad is skipped and the flow goes straight to the main screen.
     */
    @Override
    public void fail(int code, String message) {
        activity.enterMain();
    }

    @Override
    public void success() {
        // On success, ad loading is handed to the handler through message 0.
        activity.handler.sendEmptyMessage(0);
    }
}
