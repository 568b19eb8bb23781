/*
 * Raises the view's dealtCount by one every 80 ms until it reaches pieceCount, redrawing each time
 * through postInvalidate; from 0, 17 pieces take 17 steps, about 1.36 seconds.
 */
package app.effect;

public class CardsProgressTask implements Runnable {
    public final CardsAnimTask task;

    public CardsProgressTask(CardsAnimTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            while (task.cardsView.dealtCount < task.cardsView.pieceCount) {
                task.cardsView.dealtCount += 1.0F;
                task.cardsView.postInvalidate();
                Thread.sleep(80);
            }
        } catch (Exception ex) {
        }
    }
}
