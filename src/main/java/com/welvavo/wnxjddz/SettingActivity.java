package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.common.AppUtils;
import app.common.WebActivity;
import app.common.BaseActivity;
import app.ui2.AppApplication;

/**
 * Settings list. The agreement pages open in the plain WebActivity with the url that the app
 * server's page config gives for their key (AppUtils.openPage).
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_yszc:
                // The privacy policy uses privacyPolicyKey and the user agreement uses
                // userAgreementKey; swapping them shows the wrong document.
                AppUtils.openPage(this, AppApplication.privacyPolicyKey, WebActivity.class);
                break;
            case R.id.layout_yhfk:
                startActivity(new Intent(this, YjfkActivity.class));
                break;
            case R.id.layout_yhxy:
                // Logs the user-agreement key under the "wo" tag on every tap.
                Log.i("wo", AppApplication.userAgreementKey);
                AppUtils.openPage(this, AppApplication.userAgreementKey, WebActivity.class);
                break;
            case R.id.layout_gywm:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBar("设置");
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.layout_gywm).setOnClickListener(this);
        findViewById(R.id.layout_yhfk).setOnClickListener(this);
        findViewById(R.id.layout_yhxy).setOnClickListener(this);
        findViewById(R.id.layout_yszc).setOnClickListener(this);
    }
}
