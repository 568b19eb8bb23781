/*
 * Shows the about screen. onCreate sets the layout before showVersion runs, because showVersion
 * looks up the version text view inside that layout; the title bar is set up after that.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;

public class AboutUsActivity extends BaseActivity {
	private void showVersion(){
		StatusBarHelper.setLightStatusBar(this, true);
		TextView tv=(TextView)findViewById(R.id.txt_version);
		// Puts the installed app's version name after a fixed label.
		tv.setText("版本"+AppUtils.getVersionName(this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		showVersion();
		initTitleBar("关于我们");
	}
	
}
