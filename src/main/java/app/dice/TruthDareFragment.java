/*
 * Shows a fixed list of decision topics, each a title with its options. The list is parsed from
 * one packed string when the view is created and handed to DecisionAdapter for the ListView.
 */
package app.dice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.R;

import app.adapter.DecisionAdapter;
import app.dice.view.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class TruthDareFragment extends Fragment {
    /**
     * Entries are split on ',', the title comes before '@', and the options are split on '#'. For
     * example, 要不要@要#不要#Pass gives the title 要不要 with three tags: 要, 不要 and Pass. A title or
     * option containing any of these three characters would be cut apart.
     */
    public String items = "真心话&大冒险@真心话#大冒险,要不要@要#不要#Pass,怎样原谅男朋友@写1000个我爱你#跪搓衣板#海底捞#带我做美甲#无条件原谅,掷个骰子@1#2#3#4#5#6,放假去哪玩@南京#杭州#哈尔滨#北京#青岛#丽江,你是什么垃圾@可回收垃圾#干垃圾#湿垃圾#有害垃圾,"
            +"真心话@你们家里谁的脾气最大？#最喜欢在坐哪位异性？#最反感别人什么行为？#做过最丢脸的事？#你的初吻年龄？#最不满意身体部位？,"
            +"聚餐吃什么@日本料理#海底捞#泰国菜#烤鱼#韩式烤肉#麻辣烫#自助餐,"
            +"TA爱我吗？@爱#不爱,"
            +"送女朋友什么礼物@包包#花#小裙子#唇膏#项链#三年高考五年模拟,"
            +"大冒险@公主抱离你最近的异性#唱青藏高原最后一句#做一个最性感的表情或动作#自摸自己身体每个地方#和右边的人接吻10秒#模仿特殊职业女子拉客,"
            +"谁来做家务@老公#老婆,"
            +"睡不睡觉@立刻睡觉#5分钟后#10分钟后,"
            +"约TA出去@约#不约";

    private void loadItems(View view) {
        ListView listview= (ListView) view.findViewById(R.id.listview);
        List<ItemBean> itemBeans=new ArrayList<ItemBean>();
        // String.split drops trailing empty pieces, so a trailing comma would not add an empty
        // entry.
        String[]entries=items.split(",");
        for (int i=0;i<entries.length;i++){
            ItemBean itemBean=new ItemBean();
            // An entry with no '@' leaves parts one element long, so parts[1] throws. Text after a
            // second '@' is ignored.
            String parts[]=entries[i].split("@");
            itemBean.title=parts[0];
            // Each entry gets a fresh tag list, filled in the same order the options appear in the
            // string.
            itemBean.tags=new ArrayList<String>();
            String options[]=parts[1].split("#");
            for (int j=0;j<options.length;j++){
                itemBean.tags.add(options[j]);
            }
            itemBeans.add(itemBean);
        }
        DecisionAdapter adapter=new DecisionAdapter(getActivity(),itemBeans,1,null,null);
        listview.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_2, container, false);
        loadItems(fragmentView);
        return fragmentView;
    }


}
