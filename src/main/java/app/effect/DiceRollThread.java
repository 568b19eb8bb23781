/*
 * Background thread that redraws the dice view 15 times at 80 ms intervals, about 1.2 seconds,
 * then sets showingFace, redraws once more and sends message 0 to the handler. An interrupt ends
 * it early without setting the face or sending the message.
 */
package app.effect;

import android.os.Handler;

import com.welvavo.wnxjddz.myviews.DiceView;

public class DiceRollThread extends Thread {
    public final DiceView diceView;
    public final Handler handler;

    public DiceRollThread(DiceView diceView, Handler handler) {
        super();
        this.diceView = diceView;
        this.handler=handler;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 15; i++) {
                diceView.postInvalidate();
                Thread.sleep(80);
            }

            diceView.showingFace = true;

            diceView.postInvalidate();

            handler.sendEmptyMessage(0);
        } catch (Exception ex) {
        }
    }
}
