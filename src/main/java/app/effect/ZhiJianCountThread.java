/*
 * Background thread that advances the wheel's currentIndex every 250 ms, redrawing each time,
 * until it equals a random target from 10 to 29. It then sets state to 2 and sends message 0 to
 * the view's handler.
 */
package app.effect;

import com.welvavo.wnxjddz.myviews.ZhiJianLunPanView;

public class ZhiJianCountThread extends Thread {
    public final ZhiJianLunPanView panView;

    public ZhiJianCountThread(ZhiJianLunPanView panView) {
        this.panView = panView;
    }

    @Override
    public void run() {
        //随机决定停下前要走过的格数
        int wheels = 10 + (int) (Math.random() * 20);

        while (true) {
            int i;
            // An interrupt during sleep skips both the increment and the check for that pass, and
            // the loop goes on.
            try {
                Thread.sleep(250L);

                panView.currentIndex++;

                //触发重画事件
                panView.postInvalidate();

                i = panView.currentIndex;
            } catch (Exception ex) {
                continue;
            }

            // Only exact equality stops the loop; from 0, a target of 17 takes 17 steps, 4.25
            // seconds.
            if (i==wheels) {
                //停在随机中奖位置后
                panView.state=2;
                //触发结果展示
                panView.handler.sendEmptyMessage(0);
                break;
            }
        }
    }
}
