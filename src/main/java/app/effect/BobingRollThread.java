/*
 * Background thread that plays a roll by stepping through the view's points, holding each for its
 * own duration. It then picks a random result from 0 to 5, applies its style and reports it to the
 * listener on this thread.
 */
package app.effect;

import app.dice.view.RollListener;

import com.welvavo.wnxjddz.myviews.BobingView;

public class BobingRollThread extends Thread{

    public final BobingView bobingView;
    public final RollListener resultListener;

    public BobingRollThread(BobingView bobingView, RollListener resultListener) {
        super();
        this.bobingView = bobingView;
        this.resultListener=resultListener;
    }

    @Override
    public void run() {
        int index = 0;
        try {
            // The do-while reads index 0 before any size check; with an empty list that throws,
            // the exception is swallowed and a result is still chosen.
            do {
                bobingView.currentPoint = bobingView.points.get(index);
                index++;

                bobingView.postInvalidate();

                Thread.sleep(bobingView.currentPoint.duration);
            } while (index != bobingView.points.size());

        } catch (Exception ex) {
        }

        int result = (int) (Math.random() * 6);
        BobingView.selectStyle(bobingView, result);
        resultListener.roll(result);
        bobingView.postInvalidate();
    }

}
