/*
 * Hands the dealing loop to the shared ExecutorHelper pool, so the caller's thread is not held
 * during the animation.
 */
package app.effect;

import app.common.ExecutorHelper;

import com.welvavo.wnxjddz.myviews.CardsView;

public class CardsAnimTask implements Runnable {
    public final CardsView cardsView;

    public CardsAnimTask(CardsView view) {
        this.cardsView =view;
    }

    @Override
    public void run() {
        ExecutorHelper.execute(new CardsProgressTask(this));
    }
}
