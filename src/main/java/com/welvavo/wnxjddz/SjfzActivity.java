/*
 * Random grouping input form. On txt_save it reads the name, items and group count and checks them
 * in order: each must be non-empty, and then the count is checked against the item list. On
 * success the three texts go unchanged as strings s1, s2 and s3 to SjfzResultActivity. The first
 * failing check shows a toast and returns, and the screen stays open.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.SjfzBannerLoader;
import app.ui2.AppApplication;
import app.common.AppUtils;
import app.common.base.util.StatusBarHelper;
import app.common.BaseActivity;

public class SjfzActivity extends BaseActivity {
    public EditText nameInput, groupItemsInput, groupCountInput;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_save:

                String name = nameInput.getText().toString();
                String item = groupItemsInput.getText().toString();
                String count = groupCountInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppUtils.showToast("名称不能为空", this);
                    return;
                }

                if (TextUtils.isEmpty(item)) {
                    AppUtils.showToast("分组项目不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(count)) {
                    AppUtils.showToast("分组数量不能为空", this);
                    return;
                }

                String[] split = null;
                // When the text holds both separators, the full-width comma wins because its split
                // runs last: "a,b，c" gives "a,b" and "c", which is two items. SjfzResultActivity
                // repeats this same split, so both screens count items alike.
                if (item.contains(",")) {
                    split = item.split(",");
                }
                if (item.contains("，")) {
                    split = item.split("，");
                }
                if (null == split) {
                    split = new String[]{item};
                }

                int intCount;
                try {
                    // Non-numeric or out-of-int-range text becomes 0, which the range check below
                    // rejects.
                    intCount = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    intCount = 0;
                }
                // The group count runs from 1 to the item count; 3 items in 4 groups is rejected.
                // This keeps at least one item per group on the result screen.
                if (intCount < 1 || intCount > split.length) {
                    AppUtils.showToast("输入错误", this);
                    return;
                }

                Intent intent = new Intent(this, SjfzResultActivity.class);
                intent.putExtra("s1", name);
                intent.putExtra("s2", item);
                // The raw count text is sent rather than intCount. The result screen parses it
                // again, which works because it parsed here.
                intent.putExtra("s3", count);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjfz);
        initTitleBar("随机分组");
        initViews();
    }

    private void initViews() {
        StatusBarHelper.setLightStatusBar(this, true);
        findViewById(R.id.txt_save).setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.e1);
        groupItemsInput = (EditText) findViewById(R.id.e2);
        groupCountInput = (EditText) findViewById(R.id.e3);

        // The banner is loaded only while adsEnabled is set.
        if(AppApplication.adsEnabled){
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ys);
            layout.post(new SjfzBannerLoader(this, layout));
        }

    }
}
