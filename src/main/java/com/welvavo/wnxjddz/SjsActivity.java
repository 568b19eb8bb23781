/*
 * Input form for random numbers: start, end, count, optional include and exclude lists, a repeat
 * choice and a sort choice. The five option cases in onClick set allowRepeat or sortMode and move
 * the white_bg5 highlight within their group. txt_save parses and checks everything inside one try
 * block, so any parse failure or thrown Exception ends in the same error toast. On success the
 * parsed ints, the raw include and exclude texts and both choices go to SjsResultActivity.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.SjsBannerLoader;
import app.ui2.AppApplication;
import app.common.AppUtils;
import app.common.base.util.StatusBarHelper;
import app.common.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public class SjsActivity extends BaseActivity {

    public EditText startInput, endInput, countInput, includeInput, excludeInput;
    public View tab1View, tab2View, tab3View, tab4View, tab5View;
    /**
     * allowRepeat 0/1 follows t1/t2 and sortMode 0/1/2 follows t3/t4/t5; both are sent as
     * flag1/flag2. The defaults of 0 match t1 and t3.
     */
    public int allowRepeat = 0; // t1、t2 的选择
    public int sortMode = 0; // t3、t4、t5 的选择

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.t1:
                // Each option case marks itself and clears only the other views of its own group,
                // so the repeat and sort highlights stay independent.
                allowRepeat = 0;
                tab1View.setBackgroundResource(R.drawable.white_bg5);
                tab2View.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.t2:
                allowRepeat = 1;
                tab2View.setBackgroundResource(R.drawable.white_bg5);
                tab1View.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.t3:
                sortMode = 0;
                tab3View.setBackgroundResource(R.drawable.white_bg5);
                tab4View.setBackgroundColor(Color.TRANSPARENT);
                tab5View.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.t4:
                sortMode = 1;
                tab4View.setBackgroundResource(R.drawable.white_bg5);
                tab3View.setBackgroundColor(Color.TRANSPARENT);
                tab5View.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.t5:
                sortMode = 2;
                tab5View.setBackgroundResource(R.drawable.white_bg5);
                tab3View.setBackgroundColor(Color.TRANSPARENT);
                tab4View.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.txt_save:
                String startPos = startInput.getText().toString();
                String endPos = endInput.getText().toString();
                String num = countInput.getText().toString();
                String s4 = includeInput.getText().toString();
                String s5 = excludeInput.getText().toString();

                // The empty checks come first so their specific toasts show; the include and
                // exclude fields may stay empty.
                if (TextUtils.isEmpty(startPos) || TextUtils.isEmpty(endPos)) {
                    AppUtils.showToast("取值范围不能为空", this);
                    return;
                }
                if (TextUtils.isEmpty(num)) {
                    AppUtils.showToast("取值数目不能为空", this);
                    return;
                }

                try {
                    int startPosInt = Integer.parseInt(startPos);
                    int endPosInt = Integer.parseInt(endPos);
                    // If any of these three fails, for example on "1.5" or a value beyond the int
                    // range, control jumps to the catch below.
                    int numInt = Integer.parseInt(num);


                    if (!TextUtils.isEmpty(s4)) {
                        String[] split = null;
                        if (s4.contains(",")) {
                            split = s4.split(",");
                        }
                        // As in the grouping form, the full-width comma wins when both separators
                        // appear. "1,2，3" splits into "1,2" and "3", and "1,2" then fails to
                        // parse.
                        if (s4.contains("，")) {
                            split = s4.split("，");
                        }
                        if (null == split) {
                            // Parsing the whole text here rejects a single non-integer entry
                            // before it is wrapped.
                            Integer.parseInt(s4);
                            split = new String[]{s4};
                        }
                        if (null == split) {
                            throw new Exception();
                        }
                        // Entries are only checked to be integers and are not compared with start
                        // and end here. An empty entry, as in "1,,2", fails to parse.
                        for (int i = 0; i < split.length; i++) {
                            // 包括项必须是整数
                            Integer.parseInt(split[i]);
                        }
                    }

                    Set<Integer> excluded = new HashSet<>();
                    if (!TextUtils.isEmpty(s5)) {
                        String[] split = null;
                        if (s5.contains(",")) {
                            split = s5.split(",");
                        }
                        if (s5.contains("，")) {
                            split = s5.split("，");
                        }
                        if (null == split) {
                            Integer.parseInt(s5);
                            split = new String[]{s5};
                        }
                        if (null == split) {
                            throw new Exception();
                        }
                        for (int i = 0; i < split.length; i++) {
                            // 排除项必须在起始值末尾值中间
                            int excludedNum = Integer.parseInt(split[i]);
                            // Exclusions must lie strictly inside the range: with start 1 and end
                            // 10, the values 2 to 9 pass, while 1 or 10 throw.
                            if (excludedNum >= endPosInt || excludedNum <= startPosInt) {
                                throw new Exception();
                            }
                            // The set drops repeated entries, so "3,3" counts once in
                            // excluded.size() below.
                            excluded.add(excludedNum);
                        }

                    }

                    // The span must exceed the count: start 1 and end 10 (span 9) allow at most 8
                    // numbers, fewer by each excluded one when repeats are forbidden; with repeats
                    // one number must be left. The count must be at least 1. The subtraction is int
                    // arithmetic, so a span past Integer.MAX_VALUE wraps negative and is rejected.
                    if (endPosInt < startPosInt || endPosInt - startPosInt <= numInt || numInt < 1
                            || endPosInt - startPosInt - excluded.size() <= (allowRepeat == 0 ? numInt : 1)) {
                        AppUtils.showToast("输入错误", this);
                        return;
                    }


                    Intent intent = new Intent(this, SjsResultActivity.class);
                    // Start, end and count go as ints, unlike the grouping form's strings. s4 and
                    // s5 carry the raw texts, not the parsed values.
                    intent.putExtra("s1", startPosInt);
                    intent.putExtra("s2", endPosInt);
                    intent.putExtra("s3", numInt);
                    intent.putExtra("s4", s4);
                    intent.putExtra("s5", s5);
                    intent.putExtra("flag1", allowRepeat);
                    intent.putExtra("flag2", sortMode);
                    startActivity(intent);

                } catch (Exception e) {
                    AppUtils.showToast("输入错误", this);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjs);
        initTitleBar("随机数");
        initViews();
    }

    /**
     * Must run after setContentView in onCreate, since every view is looked up in that layout. The
     * option views get this activity as their listener so that their clicks reach onClick.
     */
    private void initViews() {
        StatusBarHelper.setLightStatusBar(this, true);
        findViewById(R.id.txt_save).setOnClickListener(this);
        startInput = (EditText) findViewById(R.id.e1);
        endInput = (EditText) findViewById(R.id.e2);
        countInput = (EditText) findViewById(R.id.e3);
        includeInput = (EditText) findViewById(R.id.e4);
        excludeInput = (EditText) findViewById(R.id.e5);

        tab1View = findViewById(R.id.t1);
        tab2View = findViewById(R.id.t2);
        tab3View = findViewById(R.id.t3);
        tab4View = findViewById(R.id.t4);
        tab5View = findViewById(R.id.t5);

        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);
        tab5View.setOnClickListener(this);


        // The banner is loaded only while adsEnabled is set.
        if (AppApplication.adsEnabled) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ys);
            layout.post(new SjsBannerLoader(this, layout));
        }
    }
}
