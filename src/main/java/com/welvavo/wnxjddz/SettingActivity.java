package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.common.WebActivity;
import app.common.BaseActivity;
import app.ui2.AppApplication;

/**
 * Settings list. The agreement pages open in the plain WebActivity with "url" and "title" extras.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_yszc:
                // The privacy policy uses preferenceKeyTwo and the user agreement uses
                // preferenceKeyOne; swapping them shows the wrong document.
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("url", AppApplication.preferenceKeyTwo);
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            case R.id.layout_yhfk:
                startActivity(new Intent(this, YjfkActivity.class));
                break;
            case R.id.layout_yhxy:
                Intent intent = new Intent(this, WebActivity.class);
                // Logs the user-agreement key under the "wo" tag on every tap.
                Log.i("wo", AppApplication.preferenceKeyOne);
                intent.putExtra("url", AppApplication.preferenceKeyOne);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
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
        setTitle2("设置");
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.layout_gywm).setOnClickListener(this);
        findViewById(R.id.layout_yhfk).setOnClickListener(this);
        findViewById(R.id.layout_yhxy).setOnClickListener(this);
        findViewById(R.id.layout_yszc).setOnClickListener(this);
    }
}
