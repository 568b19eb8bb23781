/*
 * Shows a random split of the items from SjfzActivity into the requested number of groups.
 * initViews reads extras s1 to s3 and shows them as a summary. populateList then builds one string
 * per group for a ColorListAdapter. pickRandomItem draws without repetition by nulling the drawn
 * slot of the shared split array, and populateList later scans that array for leftovers.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ColorListAdapter;
import app.common.base.util.StatusBarHelper;
import app.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SjfzResultActivity extends BaseActivity {
    public ListView listView;
    public String name, groupItems, groupCount;
    public TextView descView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjfz_result);
        initTitleBar("随机分组结果");
        initViews();
    }

    private void initViews() {
        StatusBarHelper.setLightStatusBar(this, true);
        name = getIntent().getStringExtra("s1");
        groupItems = getIntent().getStringExtra("s2");
        groupCount = getIntent().getStringExtra("s3");
        descView = (TextView) findViewById(R.id.txt_desc);
        descView.setText("名称：" + name + "\n分组项目：" + groupItems + "\n分组数量：" + groupCount);
        listView = (ListView) findViewById(R.id.listview);
        populateList();
    }


    private void populateList() {
        String[] split = null;
        if (groupItems.contains(",")) {
            split = groupItems.split(",");
        }
        if (groupItems.contains("，")) {
            split = groupItems.split("，");
        }
        if (null == split) {
            split = new String[]{groupItems};
        }

        // 分组数
        int count = Integer.parseInt(groupCount);
        // 总数/分组数 = 每组数
        int perGroup = split.length / count;

        // perGroup above uses integer division: 7 items in 3 groups gives 2 per group, and the one
        // remaining item is placed by the loop further down. SjfzActivity checks that the count
        // lies between 1 and the item count, so perGroup is at least 1.
        List<String> data = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            String r = "";
            for (int k = 0; k < perGroup; k++) {
                r += pickRandomItem(split) + "，";
            }
            // Drops the trailing full-width comma; with perGroup at least 1, r is never empty
            // here.
            data.add(r.substring(0, r.length() - 1));
        }

        // Leftovers number fewer than count, so size - index stays in range. Each leftover's group
        // is removed from position size - index, extended and appended. For groups [A,B,C] and
        // leftovers x then y, the list becomes [A,C+x,B+y].
        int index = 0;
        for (int j = 0; j < split.length; j++) {
            if (null != split[j]) {
                index++;
                // 从下到上依次添加
                data.add(data.remove(data.size() - index) + "，" + split[j]);
            }
        }


        listView.setAdapter(new ColorListAdapter(this, data));
    }

    // 从项目数组随机抽取
    private String pickRandomItem(String[] split) {
        // Retries until it hits a non-null slot and returns null only when every slot is empty.
        // populateList draws count times perGroup items, which is at most the item count.
        int index = (int) (Math.random() * split.length);
        while (null == split[index]) {
            index = (int) (Math.random() * split.length);
            boolean flag = false;
            for (int i = 0; i < split.length; i++) {
                if (null != split[i]) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return null;
            }
        }
        String r = split[index];
        split[index] = null;
        return r;
    }

}
