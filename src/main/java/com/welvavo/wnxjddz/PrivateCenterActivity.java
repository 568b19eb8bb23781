/*
 * Privacy centre menu. Each row click in onClick opens one of two things. It either opens a web
 * page for a key through AppUtils.openPage, hosted in MyWebActivity, or starts YszyActivity or
 * RemovePermissionActivity. initListeners must run after setContentView, since it looks up the
 * rows in that layout.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.common.base.util.StatusBarHelper;
import app.common.AppUtils;
import app.common.BaseActivity;
import app.ui2.AppApplication;

public class PrivateCenterActivity extends BaseActivity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_ysxy:
                // privacyPolicyKey is the same value SettingActivity sends as the privacy-policy
                // url.
                AppUtils.openPage(this, AppApplication.privacyPolicyKey, MyWebActivity.class);
                break;
            case R.id.layout_yszczy:
                Intent intent = new Intent(this, YszyActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_sjgrxxqd:
                // These literal keys go to AppUtils.openPage just as privacyPolicyKey does, each
                // with MyWebActivity as the page host, which gives the page a light status bar.
                AppUtils.openPage(this, "personal_infolist", MyWebActivity.class);
                break;
            case R.id.layout_dsf:
                AppUtils.openPage(this, "personal_infolist_third", MyWebActivity.class);
                break;
            case R.id.layout_qxlb:
                AppUtils.openPage(this, "permission_list", MyWebActivity.class);
                break;
            case R.id.layout_cxqx:
                // Opens the screen whose popup lets the user withdraw privacy consent and restart
                // the app.
                startActivity(new Intent(this, RemovePermissionActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_center);
        initTitleBar("");
        initListeners();
        StatusBarHelper.setLightStatusBar(this, true);
    }

    private void initListeners() {
        findViewById(R.id.layout_ysxy).setOnClickListener(this);
        findViewById(R.id.layout_yszczy).setOnClickListener(this);
        findViewById(R.id.layout_sjgrxxqd).setOnClickListener(this);
        findViewById(R.id.layout_dsf).setOnClickListener(this);
        findViewById(R.id.layout_qxlb).setOnClickListener(this);
        findViewById(R.id.layout_cxqx).setOnClickListener(this);
    }
}
