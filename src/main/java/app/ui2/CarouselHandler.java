/*
 * Drives CarouselView's auto-scroll: each delayed message advances to the next child, wrapping
 * around, and schedules the next message. A message acts only if auto-scroll is still on and its
 * what equals the current scroll token, so stale ticks are ignored.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;

// 轮播处理器
public class CarouselHandler extends Handler {
    public final CarouselView carousel;

    public CarouselHandler(CarouselView cv) {
        carousel = cv;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CarouselView.isAutoScrolling(carousel) && CarouselView.getScrollToken(carousel) == msg.what) {
            if (carousel.getChildCount() != 0) {
                // For example, with 3 children at index 2, (2+1)%3 gives 0, so it goes back to the
                // first page.
                CarouselView.setCurrentIndex(carousel, (CarouselView.getCurrentIndex(carousel) + 1) % carousel.getChildCount());
                CarouselView.snapToScreen(carousel, CarouselView.getCurrentIndex(carousel));
            }
            if (CarouselView.isAutoScrolling(carousel)) {
                CarouselView.getAutoScrollHandler(carousel).sendEmptyMessageDelayed(CarouselView.getScrollToken(carousel), CarouselView.getScrollTime(carousel));
            }
        }
    }
}
