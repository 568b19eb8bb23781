package com.welvavo.wnxjddz.myviews;

import app.common.AppLog;

import app.ui2.AppApplication;

import com.welvavo.wnxjddz.SplashActivity;

import com.umeng.commonsdk.UMConfigure;

public class MyLocalApp extends AppApplication {
    public static boolean initialized;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so the base class sees them during its own start-up.
        debugEnabled = true;
        firstLaunchFlag = false;
        lifecycleTrackingEnabled = true;
        activityClassA = SplashActivity.class;
        activityClassB = SplashActivity.class;
        cachedValueTwo = "YOUR_UMENG_APP_KEY";
        AppLog.debugEnabled = true;
        titleText = "YOUR_AD_APP_ID";
        packageLabel = "YOUR_AD_SLOT_ID";
        cachedValueOne = "YOUR_SECOND_AD_SLOT_ID";
        super.onCreate();
        preferenceKeyTwo = "yszc";
        // Until "first" is true only preInit runs. After that, full init runs, and only while
        // debugEnabled is set.
        boolean first = getSharedPreferences("user", 0).getBoolean("first", false);

        if (first) {
            if (debugEnabled) {
                UMConfigure.init(this, cachedValueTwo
                        , "", UMConfigure.DEVICE_TYPE_PHONE, "");
            }
        } else {
            UMConfigure.preInit(this, cachedValueTwo, null);
        }
    }
}
