/*
 * Turns the six faces posted by DiceRoller into a named result on the fragment's resultText. It
 * then enables the shake button again and may show a full-screen ad. The faces are sorted and
 * joined into a digit string, and the checks run in a fixed order so the first match wins.
 */
package app.dice;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.ads.AdHelper;
import app.ui2.AppApplication;

public class ResultHandler extends Handler {
    public final DiceFragment holder;
    public ResultHandler(DiceFragment holder){
        this.holder=holder;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if(msg.what == 0) {
            int[] arr = (int[]) msg.obj;
            // Sorting groups equal faces together, so contains("4444") means at least four 4s. For
            // example, faces 4,1,4,1,4,4 become "114444".
            Arrays.sort(arr);
            // sorted faces joined into a string, used to classify the throw
            String data="";
            boolean allSame=true;
            for(int i=0;i<arr.length;i++){
                data+=arr[i];
                if(allSame){
                    if(arr[0]!=arr[i]){
                        allSame=false;
                    }
                }
            }
            // When all six faces are equal, all 4s, all 1s and any other face each get their own
            // name.
            if(allSame){
                if(arr[0]==4){
                    holder.resultText.setText("六杯红");
                }else if(arr[0]==1){
                    holder.resultText.setText("遍地锦");
                }else{
                    holder.resultText.setText("六杯黑");
                }
            }else if(data.contains("55555") || data.contains("66666") || data.contains("33333") || data.contains("22222") || data.contains("11111")){
                // Five of any face other than 4. Five 4s are matched later by the 44444 check.
                holder.resultText.setText("五子登科");
            }else if(data.contains("5555") || data.contains("6666") || data.contains("3333") || data.contains("2222") || data.contains("1111")){
                // Four of a non-4 face wins over the 4-based names below, so "333344" lands here
                // rather than in the two-4s branch.
                holder.resultText.setText("四进");
            }else if(data.equals("114444")){
                // Checked before the 4444 branch, so "114444" gets its own name instead of the
                // four-4s one.
                holder.resultText.setText("金花");
            }else if(data.equals("123456")){
                holder.resultText.setText("对堂");
            }else if(data.contains("44444")){
                holder.resultText.setText("五红");
            }else if(data.contains("4444")){
                holder.resultText.setText("四点红");
            }else if(data.contains("444")){
                holder.resultText.setText("三红");
            }else if(data.contains("44")){
                holder.resultText.setText("二举");
            }else if(data.contains("4")){
                holder.resultText.setText("一秀");
            }
            // A throw that has no 4 and matches nothing above leaves the text empty, as onClick
            // cleared it. The button is enabled again either way.
            holder.shakeButton.setEnabled(true);
            // A missing timestamp reads as 0, so the first eligible throw shows an ad.
            long adShowTime=holder.prefs.getLong("adShowTime_dice",0);
            // Shows a full-screen ad only when adsEnabled is set, and at most once per 33
            // minutes (33*60*1000 = 1,980,000 ms).
            if(AppApplication.adsEnabled && System.currentTimeMillis()-adShowTime>33*60*1000){
                // The timestamp is stored before the ad is requested, so the next window counts
                // from this throw.
                holder.prefs.edit().putLong("adShowTime_dice",System.currentTimeMillis()).commit();
                AdHelper.loadFullScreenAd(holder.getActivity(),"YOUR_AD_SLOT_ID");
            }
        }
    }
}
