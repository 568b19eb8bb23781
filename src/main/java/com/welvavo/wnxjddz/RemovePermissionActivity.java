/*
 * Lets the user withdraw consent. The single row opens a full-screen PopupWindow with a warning,
 * and the popup's two buttons report back to onClick. Confirming writes "first" as false to the
 * "user" preferences, sets MyLocalApp.restartPending and starts MainActivity, whose onResume then
 * hands over to SplashActivity. Cancelling only closes the popup. initViews must run before any
 * click, since it loads the preferences and wires the row.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.base.util.StatusBarHelper;
import app.common.BaseActivity;

import com.welvavo.wnxjddz.myviews.MyLocalApp;

public class RemovePermissionActivity extends BaseActivity {

    public SharedPreferences preferences;
    public int selectedIndex;
    /**
     * Set by showPopup. The txt1 and txt2 cases fire only from views inside that popup, so the
     * field is non-null there.
     */
    public PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qxlb);
        initTitleBar("");
        initViews();
        StatusBarHelper.setLightStatusBar(this, true);
    }

    private void initViews() {
        preferences = getSharedPreferences("user", BaseActivity.MODE_PRIVATE);
        findViewById(R.id.layout_ysxych).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_ysxych:
                selectedIndex = 0;
                String txt = "撤回同意隐私协议\n将会导致您无法正常使用APP\n基本功能受到限制";
                showPopup(txt, v);
                break;


            case R.id.txt1:
                popupWindow.dismiss();
                // commit writes synchronously, so "first" is false in the "user" preferences
                // before the restart. The restartPending flag makes MainActivity's onResume finish
                // itself and open SplashActivity.
                preferences.edit().putBoolean("first", false).commit();
                finish();
                MyLocalApp.restartPending = true;
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.txt2:
                popupWindow.dismiss();
                break;
        }
    }

    private void showPopup(String txt, View v) {
        // Inflated with no parent, so the window size comes from the PopupWindow constructor
        // below. Each call builds a new view and window and replaces the field.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_remove_permission, null, false);
        popupView.findViewById(R.id.txt1).setOnClickListener(this);
        popupView.findViewById(R.id.txt2).setOnClickListener(this);
        TextView detailText = (TextView) popupView.findViewById(R.id.txt_detail);
        detailText.setText(txt);
        // The popup covers the screen and takes focus.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(v, 0, 0);
    }
}
