/*
 * Opens the inherited WebActivity page and then switches the status bar to light mode.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;

import app.common.WebActivity;
import app.common.base.util.StatusBarHelper;

public class MyWebActivity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this, true);
    }
}
