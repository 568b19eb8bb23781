/*
 * Runnable, posted onto the ad container, that starts a splash ad request into that layout. It
 * uses the application's splash code id and the handler's activity as the context.
 */
package app.ui;

import android.widget.RelativeLayout;

import app.ui2.AppApplication;

public class SplashAdLauncher implements Runnable{
    public final SplashHandler handler;
    public final RelativeLayout layout;

    public SplashAdLauncher(SplashHandler handler, RelativeLayout layout){
        this.handler=handler;
        this.layout=layout;
    }

    @Override
    public void run() {
        new SplashAd(this,layout, AppApplication.splashCodeId,handler.activity);//加载广告
    }
}
