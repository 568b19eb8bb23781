/*
 * On any message, clears the status text's tag and shows it with the restart text. If ads are
 * enabled, it also shows a full-screen ad at most once per 2,160,000 ms (36 minutes). Its
 * timestamp key differs from AdAnimationListener's, so the two limits run independently.
 */
package app.effect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.AdHelper;
import app.ui2.AppApplication;

import com.welvavo.wnxjddz.myviews.ZhiJianLunPanView;

public class ZhiJianResetHandler extends Handler {
    public final ZhiJianLunPanView panView;

    public ZhiJianResetHandler(ZhiJianLunPanView panView) {
        super();
        this.panView = panView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        panView.statusTextView.setTag("");
        panView.statusTextView.setVisibility(View.VISIBLE);
        panView.statusTextView.setText("重新开始");

        SharedPreferences prefs = panView.statusTextView.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        long lastAdShowTime = prefs.getLong("adShowTime_other3", 0);
        if(AppApplication.adsEnabled&&System.currentTimeMillis()-lastAdShowTime>2160000){
            // The time is saved before the ad loads, so a failed load still waits the full
            // interval; the status view's context must be an Activity for the cast to succeed.
            prefs.edit().putLong("adShowTime_other3",System.currentTimeMillis()).commit();
            AdHelper.loadFullScreenAd((Activity) panView.statusTextView.getContext(),"YOUR_AD_SLOT_ID");
        }
    }
}
