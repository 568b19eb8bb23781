package app.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.SplashAdLoader;

/**
 * Ends the splash by asking the activity to enter the main screen, reached through launcher, then
 * handler, then activity.
 */
public class SplashAd extends SplashAdLoader {
    public final SplashAdLauncher launcher;

    public SplashAd(SplashAdLauncher launcher, RelativeLayout container, String codeId, Context context) {
        super(container, codeId, context);
        this.launcher=launcher;
    }

    @Override
    public void onFinished() {
        launcher.handler.activity.enterMain();
    }

    /**
     * Only delegates, so an error still ends in onFinished.
     */
    @Override
    public void onError(int code, String message) {
        super.onError(code,message);
    }
}
