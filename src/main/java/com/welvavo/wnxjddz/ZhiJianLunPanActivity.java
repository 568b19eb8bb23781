/*
 * Hosts the wheel screen: onCreate sets the layout and title, then makes this activity the start
 * button's click listener. A click on a button with no tag starts the wheel and passes the button
 * in. A click on a tagged button clears the tag and resets the wheel.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.BaseActivity;

import app.common.base.util.StatusBarHelper;

import com.welvavo.wnxjddz.myviews.ZhiJianLunPanView;

public class ZhiJianLunPanActivity extends BaseActivity {
	public ZhiJianLunPanView wheelView;
	public TextView startButton;

	private void initViews() {
		StatusBarHelper.setLightStatusBar(this, true);
		wheelView = (ZhiJianLunPanView) findViewById(R.id.zhijianlunpan);
		startButton = (TextView) findViewById(R.id.start);
		// The activity is the listener, so clicks reach onClick below; this runs after
		// setContentView so the ids can be found.
		startButton.setOnClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_jian_lun_pan);
		initTitleBar("指尖轮盘");
		initViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.start) {
			if (v.getTag() == null) {
				wheelView.start(startButton);
			} else {
				v.setTag(null);
				wheelView.reset();
			}
		}
	}
}
