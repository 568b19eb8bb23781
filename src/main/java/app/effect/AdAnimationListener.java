/*
 * When an animation ends, re-enables the target view. If ads are enabled, it also shows a
 * full-screen ad at most once per 2,160,000 ms (36 minutes). The last show time is kept under its
 * own key in the "user" preferences, separate from the key ZhiJianResetHandler uses.
 */
package app.effect;

import android.animation.Animator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import app.ads.AdHelper;
import app.ui2.AppApplication;

import com.welvavo.wnxjddz.myviews.FlipImgEffectView;

public class AdAnimationListener implements Animator.AnimatorListener {
    public final FlipImgEffectView flipView;
    public final View targetView;
    public final SharedPreferences prefs;

    public AdAnimationListener(FlipImgEffectView flipView, View targetView, SharedPreferences prefs) {
        this.flipView = flipView;
        this.targetView = targetView;
        this.prefs = prefs;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        targetView.setEnabled(true);

        long lastAdShowTime = prefs.getLong("adShowTime_other2", 0);
        // A missing key reads as 0, so the first check passes the time test; 30 minutes later,
        // 1,800,000 ms is not above the limit and no ad loads.
        if(AppApplication.adsEnabled&&System.currentTimeMillis()-lastAdShowTime>2160000){
            prefs.edit().putLong("adShowTime_other2",System.currentTimeMillis()).commit();
            // The time is stored before loading, so a failed load still starts a new wait; the
            // view's context must be an Activity or this cast fails.
            AdHelper.loadFullScreenAd((Activity) targetView.getContext(),"YOUR_AD_SLOT_ID");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
