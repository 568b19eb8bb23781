/*
 * Collects finished-roll messages for DianshuFragment. Each message whose what is 0 adds one to
 * finishedCount. When that count equals diceCount, it resets to 0, the shake button is re-enabled,
 * and the 33-minute full-screen ad window shared through "adShowTime_dice" is checked.
 */
package app.dice;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ads.AdHelper;
import app.ui2.AppApplication;

public class DiceHandler extends Handler {

    public final DianshuFragment owner;

    public DiceHandler(DianshuFragment owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            owner.finishedCount++;

            if (owner.finishedCount == owner.diceCount) {
                owner.finishedCount = 0;
                owner.shakeButton.setEnabled(true);

                // A missing time reads as 0, so the first completed shake passes the time check.
                long time = owner.prefs.getLong("adShowTime_dice", 0);


                if (AppApplication.adsEnabled) {

                    if (System.currentTimeMillis() - time > 1000 * 60 * 33) {

                        owner.prefs.edit().putLong("adShowTime_dice", System.currentTimeMillis()).commit();
                        AdHelper.loadFullScreenAd(owner.getActivity(), "YOUR_FULLSCREEN_AD_ID");
                    }

                }
            }
        }
    }
}
