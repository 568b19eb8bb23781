/*
 * Splash shown only on first launch. When the parent splash finishes, it notifies the activity,
 * stores the "first" flag and then starts the config request.
 */
package app.common;

import android.app.Activity;

import com.hongbo.mylibrary.SplashTool;

public class FirstRunSplashTool extends SplashTool {
    public final BaseSplashActivity activity;

    public FirstRunSplashTool(BaseSplashActivity activity, Activity hostActivity, Class target) {
        super(hostActivity, target);
        this.activity=activity;
    }

    @Override
    public void onSplashFinished() {
        activity.onStartupReady();

        // commit() writes synchronously, so the flag is stored before the config request starts;
        // prefs must already have been set by start().
        activity.prefs.edit().putBoolean("first", true).commit();
        BaseSplashActivity.loadConfig(activity);
    }
}
