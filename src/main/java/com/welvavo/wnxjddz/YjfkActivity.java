/*
 * A feedback screen that sends the text typed into a box to the server. initView wires the submit
 * button and the input. onClick rejects empty text with a toast and otherwise calls
 * submitSuggestion, which builds a signed form and posts it with a FeedbackCallback that handles
 * the reply.
 */
package com.welvavo.wnxjddz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.HttpUtils;
import app.common.Md5Util;
import app.common.base.util.StatusBarHelper;
import app.ui.FeedbackCallback;
import app.ui2.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class YjfkActivity extends BaseActivity
{
    public SharedPreferences prefs;
    public EditText suggestionInput;

    private void initView()
    {
        StatusBarHelper.setLightStatusBar(this, true);
        findViewById(R.id.txt_submit).setOnClickListener(this);
        suggestionInput = findViewById(R.id.edit_suggest);
        prefs=getSharedPreferences("user", MODE_PRIVATE);
    }

    private void submitSuggestion()
    {
        Map formParams = new HashMap();
        formParams.put("timestamp", "" + System.currentTimeMillis());
        formParams.put("suggestion", this.suggestionInput.getText().toString());
        formParams.put("vername", AppUtils.getVersionName(this) );
        formParams.put("packname", this.getPackageName());
        formParams.put("vercode", ""+AppUtils.getVersionCode(this) );
        // The sign covers packname, vername, vercode, suggestion and timestamp in that order, plus
        // a fixed suffix. It must therefore be built after those entries are in the map.
        formParams.put("sign", Md5Util.md5(
                formParams.get("packname")+(String)formParams.get("vername")+formParams.get("vercode")+formParams.get("suggestion")+formParams.get("timestamp")+ "YOUR_SIGN_SECRET") );
        HttpUtils.post(AppApplication.serverBase + "/api/suggestion", formParams, this, new FeedbackCallback(this));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.txt_submit)
        {
            // Only zero-length text is refused, so text made only of spaces passes and is sent.
            if(TextUtils.isEmpty(this.suggestionInput.getText().toString())){
                AppUtils.showToast("反馈的内容不能为空", this);
            }else{
                submitSuggestion();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk);
        initTitleBar("意见反馈");
        initView();
    }
}
