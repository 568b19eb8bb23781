/*
 * Runnable that, when run, calls SplashActivity's static runUpdateCheck for the stored activity.
 */
package app.ui;

import com.welvavo.wnxjddz.SplashActivity;

public class SplashStarter implements Runnable{
    public final SplashActivity activity;

    public SplashStarter(SplashActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        SplashActivity.runUpdateCheck(activity);
    }
}
