/*
 * Sets up the application's base configuration and Umeng analytics when the app starts. Options,
 * activity classes and ids are written to inherited fields before super.onCreate() runs, and
 * privacyPolicyKey only after it. A flag kept in preferences then chooses between Umeng
 * pre-initialisation and full initialisation.
 */
package com.welvavo.wnxjddz.myviews;

import app.common.AppLog;

import app.ui2.AppApplication;

import com.welvavo.wnxjddz.SplashActivity;

import com.umeng.commonsdk.UMConfigure;

public class MyLocalApp extends AppApplication {
    public static boolean restartPending;

    @Override
    public void onCreate() {
        analyticsEnabled = true;
        adsEnabled = false;
        lifecycleTrackingEnabled = true;
        splashActivityClass = SplashActivity.class;
        timeoutActivityClass = SplashActivity.class;
        umengAppKey = "YOUR_UMENG_APP_KEY";
        AppLog.debugEnabled = true;
        adAppId = "YOUR_AD_APP_ID";
        splashCodeId = "YOUR_AD_SLOT_ID";
        bannerCodeId = "YOUR_SECOND_AD_SLOT_ID";
        super.onCreate();
        privacyPolicyKey = "yszc";
        // Until "first" is true only preInit runs. After that, full init runs, and only while
        // analyticsEnabled is set.
        boolean first = getSharedPreferences("user", MODE_PRIVATE).getBoolean("first", false);

        // The flag comes from the "user" preferences file, and an absent key counts as false, so a
        // fresh install takes the preInit branch.
        if (first) {
            if (analyticsEnabled) {
                UMConfigure.init(this, umengAppKey
                        , "", UMConfigure.DEVICE_TYPE_PHONE, "");
            }
        } else {
            UMConfigure.preInit(this, umengAppKey, null);
        }
    }
}
