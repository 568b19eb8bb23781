/*
 * Runs the lottery setup screen. The user enters an event name and a text of member names, picks a
 * draw mode with the t1 and t2 tabs, and adds prizes through a dialog. Each prize is a map holding
 * "s1" for its name and "s2" for its content, kept in list and shown by PrizeAdapter. Saving
 * checks that all inputs are present and sends everything to CjxResultActivity as extras: "s1" for
 * the name, "s2" for the members, "flag" for the mode, and "s3" and "s4" for the prize names and
 * contents in the same order.
 */
package com.welvavo.wnxjddz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.DialogHelper;
import app.ui2.AppApplication;
import app.common.base.util.StatusBarHelper;
import app.ui.CjxBannerLoader;
import app.adapter.PrizeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CjxActivity extends BaseActivity {
	public GridView gridView;
	public EditText e1, e2;
	public View t1, t2;
	/**
	 * This list backs the adapter, so every change to it must be followed by notifyDataSetChanged.
	 */
	public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	public PrizeAdapter mAdapter;
	public Dialog dialog;
	public View[] views;
	/**
	 * The draw mode. In mode 0, CjxResultActivity gives each member at most one prize; in mode 1,
	 * each prize picks any member at random, so one member can win more than once.
	 */
	public int flag=0;

	private void add() {
		int[] btns = { R.id.txt_cancle, R.id.txt_comfirn };
		int[] edits = { R.id.e1, R.id.e2 };
		// The confirm handler later casts views[0] and views[1] to EditText, so by then these
		// slots must hold the dialog's two input fields.
		views = new View[2];
		dialog = DialogHelper.showDialog(R.layout.dialog_add_cjx, true, btns,
				false, edits, views, R.style.mydialog, this, this);
	}

	private void initViews() {
		StatusBarHelper.setLightStatusBar(this, true);
		findViewById(R.id.layout_add).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridview);
		e1 = (EditText) findViewById(R.id.e1);
		e2 = (EditText) findViewById(R.id.e2);
		
		t1=findViewById(R.id.t1);
		t2=findViewById(R.id.t2);
		
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		
		mAdapter = new PrizeAdapter(this, list);
		gridView.setAdapter(mAdapter);

		if (AppApplication.adsEnabled) {
			// 添加banner广告
			LinearLayout bl = (LinearLayout) findViewById(R.id.layout_ys);
			// Posting to the container delays loading the banner until the layout has been laid
			// out.
			bl.post(new CjxBannerLoader(this, bl));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjx);
		initTitleBar("抽奖箱");
		initViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_save:
			String s1 = e1.getText().toString();
			// The members text is passed as one string; CjxResultActivity splits it on commas.
			String s2 = e2.getText().toString();
			if (TextUtils.isEmpty(s1)) {
				AppUtils.showToast("活动名称不能为空", this);
				return;
			}
			if (TextUtils.isEmpty(s2)) {
				AppUtils.showToast("成员名称不能为空", this);
				return;
			}
			// An empty list would leave the result page without prizes.
			if (list.size() == 0) {
				AppUtils.showToast("奖项不能为空", this);
				return;
			}

			ArrayList<String> prizes=new ArrayList<String>();
			ArrayList<String> prizeContents=new ArrayList<String>();
			// The values travel as lists, so a comma inside a value stays part of it.
			for(Map<String, String> mm:list){
				// Index i of prizes and index i of prizeContents come from the same map, so the
				// two lists stay paired.
				prizes.add(mm.get("s1"));
				prizeContents.add(mm.get("s2"));
			}
			Intent i=new Intent(this,CjxResultActivity.class);
			i.putExtra("s1", s1);
			i.putExtra("s2", s2);
			i.putExtra("flag", flag);
			i.putStringArrayListExtra("s3", prizes);
			i.putStringArrayListExtra("s4", prizeContents);
			startActivity(i);
			break;
		case R.id.t1:
			flag=0;
			t1.setBackgroundResource(R.drawable.white_bg5);
			t2.setBackgroundColor(Color.TRANSPARENT);
			break;
		case R.id.t2:
			flag=1;
			t2.setBackgroundResource(R.drawable.white_bg5);
			t1.setBackgroundColor(Color.TRANSPARENT);
			break;
		case R.id.layout_add:
			add();
			break;
		case R.id.txt_cancle:
			// dialog is only set once add has run, and the cancel button exists only inside that
			// dialog.
			dialog.cancel();
			break;
		case R.id.txt_comfirn:
			String s3 = ((EditText) views[0]).getText().toString();
			String s4 = ((EditText) views[1]).getText().toString();
			// Both fields are required. If either is empty, a toast appears and the dialog stays
			// open so the user can fix the input.
			if (!TextUtils.isEmpty(s3) && !TextUtils.isEmpty(s4)) {
				Log.i("wo", s3 + s4);

				Map<String, String> map = new HashMap<String, String>();
				map.put("s1", s3);
				map.put("s2", s4);
				list.add(map);
				mAdapter.notifyDataSetChanged();
				dialog.cancel();
			} else {
				AppUtils.showToast("内容不能为空", this);
			}
			break;
		}
	}
}
