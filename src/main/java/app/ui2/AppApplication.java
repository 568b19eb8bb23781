/*
 * Application that installs the crash reporter at startup. When lifecycle tracking is on, it also
 * counts started activities to notice when the app goes into the background. When the count drops
 * to zero, CountdownHandler starts ticking once per second. If an activity starts again before ten
 * ticks, the countdown is cancelled; otherwise CountdownHandler sets timeoutExpired. The static
 * fields hold configuration and flags shared across the app.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.AppLog;
import app.crash.CrashHandler;

// 应用程序类
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static String adAppId = "";
    public static String splashCodeId = "";
    public static String userAgreementKey = "yhxy";
    public static String privacyPolicyKey = "ysxy";
    public static String serverBase = "https://app.example";
    public static String bannerCodeId = "";
    public static String umengAppKey = "";
    public static Class splashActivityClass;
    public static Class timeoutActivityClass;
    public static int sessionCount = 0;
    public static boolean timeoutExpired = false;
    public static boolean adsEnabled = false;
    public static boolean lifecycleTrackingEnabled = false;
    /**
     * Number of activities currently between onStart and onStop; it only changes while the
     * lifecycle callbacks are registered.
     */
    public int activeCount;
    /**
     * Seconds elapsed since the last started activity stopped, advanced by CountdownHandler.
     */
    public int countdownSeconds;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * Application, which is the main thread.
     */
    public Handler countdownHandler = new CountdownHandler(this);
    public static boolean analyticsEnabled = false;
    public static boolean agreedFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The session id is the start time in milliseconds, and crash reports go to serverBase
        // followed by /api/errorlog.
        new CrashHandler().init(this, "" + System.currentTimeMillis(), serverBase + "/api/errorlog");
        // 使用空的 VM 策略，不检测 file:// Uri 暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // The flag is read only here, so setting lifecycleTrackingEnabled after onCreate does not
        // register the callbacks.
        if (lifecycleTrackingEnabled) {
            registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        activeCount += 1;
        // A pending message 0 means the countdown is still running. Cancelling it and clearing
        // timeoutExpired marks a return within the ten-second window. If the countdown has already
        // finished, no message is pending and timeoutExpired stays true.
        if (countdownHandler.hasMessages(0)) {
            countdownSeconds = 0;
            timeoutExpired = false;
            countdownHandler.removeMessages(0);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activeCount -= 1;
        // For example, with two activities started and both stopped, the count reaches 0 and the
        // countdown restarts from 0, with its first tick one second later. Any earlier pending
        // tick is removed so only one chain of messages runs.
        if (activeCount <= 0) {
            countdownSeconds = 0;
            if (countdownHandler.hasMessages(0)) {
                countdownHandler.removeMessages(0);
            }
            countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        AppLog.logDebug("onActivityStopped:" + activeCount);
    }
}
