/*
 * Builds the final number list on a worker thread and reads its inputs from the activity's fields.
 * Must-include numbers are added to resultList first and excluded numbers go to pickedList. If
 * results are still short of pickCount, the activity's generator tops them up. The list is then
 * sorted according to sortMode and joined with full-width commas. The text is sent through the
 * activity's handler, so the view is updated on the handler's thread rather than here.
 */
package app.ui;

import android.os.Message;
import android.text.TextUtils;

import com.welvavo.wnxjddz.SjsResultActivity;

import java.util.Collections;

public class NumberSortThread extends Thread{
    public final SjsResultActivity activity;

    public NumberSortThread(SjsResultActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        String[] mustIncludeSplit;//必选数字拆分后的数组
        if (!TextUtils.isEmpty(activity.mustIncludeNums)){
            // The ASCII comma is checked before the full-width one. Input mixing both, such as
            // "3,5，7", splits only on ASCII commas, and the piece "5，7" makes parseInt throw,
            // which ends the thread.
            if(activity.mustIncludeNums.contains(",")){
                mustIncludeSplit = activity.mustIncludeNums.split(",");
            }else{
                if(activity.mustIncludeNums.contains("，")){
                    mustIncludeSplit = activity.mustIncludeNums.split("，");
                }else{
                    mustIncludeSplit = new String[]{activity.mustIncludeNums};
                }
            }
            for (String s : mustIncludeSplit) {
                int num = Integer.parseInt(s);
                // Both bounds are exclusive: with rangeMin 1 and rangeMax 10, "1" and "10" are
                // dropped while "3" is kept.
                if(num>activity.rangeMin && num<activity.rangeMax){
                    activity.resultList.add(num);
                    // pickedList records a must-include value only when allowRepeat is 0.
                    if(activity.allowRepeat==0) {
                        activity.pickedList.add(num);
                    }
                }
            }
        }
        String[] excludeSplit;
        if (!TextUtils.isEmpty(activity.excludeNums)){
            if(activity.excludeNums.contains(",")){
                excludeSplit = activity.excludeNums.split(",");
            }else{
                if(activity.excludeNums.contains("，")){
                    excludeSplit = activity.excludeNums.split("，");
                }else{
                    excludeSplit = new String[]{activity.excludeNums};
                }
            }
            for (String s : excludeSplit) {
                int num = Integer.parseInt(s);
                if(num>activity.rangeMin && num<activity.rangeMax){
                    // Excluded values in range go only to pickedList, never to resultList.
                    activity.pickedList.add(num);
                }
            }
        }
        // Generation is skipped when the must-include numbers already reach pickCount.
        if(activity.resultList.size()<activity.pickCount){
            SjsResultActivity.runGenerateNumbers(activity);
        }
        // Mode 1 sorts ascending and mode 2 sorts descending. Any other mode keeps insertion
        // order: must-include values first, then generated ones.
        if(activity.sortMode==1){//升序
            Collections.sort(activity.resultList,new AscendingComparator(this));
        }else{
            if(activity.sortMode==2){//降序
                Collections.sort(activity.resultList,new DescendingComparator(this));
            }
        }
        String result = "";
        for (int r : activity.resultList) {
            result += r+"，";
        }
        Message msg = activity.handler.obtainMessage();
        // Drops the one trailing separator, so [3, 5] becomes "3，5，" and then "3，5".
        msg.obj = result.substring(0,result.length()-1);//去除末尾多余的逗号
        activity.handler.sendMessage(msg);
    }
}
