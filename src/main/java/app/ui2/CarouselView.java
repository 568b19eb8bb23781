/*
 * Horizontal paging container that lays its children side by side and shows one view width at a
 * time. Dragging moves the content, and on release a Scroller animates to the nearest page. A tap
 * without dragging reports the tapped child to the OnItemClickListener. Auto-scroll runs through
 * CarouselHandler messages tagged with scrollToken; a touch-down or cancelAutoScroll increments
 * the token, which invalidates messages already queued.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

// 轮播视图
public class CarouselView extends ViewGroup {
    /**
     * Index of the page shown or being scrolled to; it is updated during drags and by
     * snapToScreen.
     */
    public int currentIndex = 0;
    public Scroller scroller;
    /**
     * Last x used for drag deltas. It is reset on each move that scrolls, so every delta is
     * incremental.
     */
    public float touchX;
    /**
     * Set once a drag passes the 4-pixel threshold; on ACTION_UP it separates a tap from a drag.
     */
    public boolean touchMoved = false;
    public OnItemClickListener itemClickListener;
    public boolean autoScrolling = false;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    public int scrollTime = 4000;
    /**
     * Generation number sent as the message what. Incrementing it makes CarouselHandler ignore
     * every message sent earlier.
     */
    public int scrollToken = 0;
    public Handler autoScrollHandler = new CarouselHandler(this);

    public interface OnItemClickListener {
        void onItemClick(int index, View view);
    }

    public CarouselView(Context c) {
        super(c);
        initScroller(c);
    }

    public CarouselView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initScroller(c);
    }

    public CarouselView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        initScroller(c);
    }

    @Override
    public void computeScroll() {
        // While the snap animation runs, each frame moves to the Scroller's current x and requests
        // another redraw. The loop ends when computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public int getCurrentScreenIndex() {
        return currentIndex;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit left to right at their measured widths from x 0, and GONE children take no
        // space. When every child is as wide as the view, page i starts at i times the width,
        // which the snapping math relies on.
        int offset = 0;
        int cnt = getChildCount();
        int childIndex = 0;
        while (childIndex < cnt) {
            View child = getChildAt(childIndex);
            if (child.getVisibility() != GONE) {
                child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
                offset += child.getMeasuredWidth();
            }
            childIndex++;
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Every child is measured with the parent's specs unchanged. The view takes the full spec
        // width and the tallest child's height, capped at the spec size.
        int maxHeight = -1;
        int childIndex = 0;
        int cnt = getChildCount();
        while (childIndex < cnt) {
            getChildAt(childIndex).measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, getChildAt(childIndex).getMeasuredHeight());
            childIndex++;
        }
        int height = Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent m) {
        // With no children there is nothing to drag or tap, so the event is not consumed.
        if (getChildCount() == 0) {
            return false;
        }
        int action = m.getAction();
        float x = m.getX();
        switch (action) {
            // A cancelled gesture settles on the nearest page the way a release does, but it never
            // reports a click.
            case MotionEvent.ACTION_CANCEL:
                snapToNearestScreen();
                if (!autoScrolling) {
                    startAutoScroll();
                    break;
                } else {
                    break;
                }
            case MotionEvent.ACTION_DOWN:
                // Stops auto-scroll, invalidates any pending tick by bumping the token, and halts
                // an in-flight snap so the finger takes over from the current position. Returning
                // true keeps the rest of the gesture coming to this view.
                autoScrolling = false;
                scrollToken += 1;
                touchX = x;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                touchMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // diff is positive when the finger moves left, which scrolls toward later pages.
                int diff = (int) (touchX - x);
                // Moves of 4 pixels or less are ignored until a drag has started; after that,
                // every move scrolls whatever its size.
                boolean flag = Math.abs(diff) > 4;
                if (!touchMoved && !flag) {
                    break;
                } else {
                    touchX = x;
                    // 首尾页继续向外拖动时减速
                    if ((currentIndex == 0 && diff < 0) || (getChildCount() - 1 == currentIndex && diff > 0)) {
                        // For example, a 20-pixel outward drag moves the content only 5 pixels.
                        scrollBy(diff / 4, 0);
                    } else {
                        scrollBy(diff, 0);
                    }
                    touchMoved = true;
                    int width = getWidth();
                    // Picks the page whose area holds the view's horizontal midpoint; for example,
                    // width 1000 and scrollX 1600 give (1600+500)/1000 = 2.
                    currentIndex = (getScrollX() + width / 2) / width;
                    return true;
                }
            case MotionEvent.ACTION_UP:
                // startScroll does not move getScrollX at once, so the tap index below still uses
                // the position at release.
                snapToNearestScreen();
                if (!autoScrolling) {
                    startAutoScroll();
                }
                if (!touchMoved && itemClickListener != null) {
                    int itemWidth = getWidth();
                    // Maps the tap's x into content coordinates and then to a page; for example,
                    // width 1000, scrollX 2000 and x 300 give index 2.
                    int itemIndex = (int) ((getScrollX() + x) / itemWidth);
                    itemClickListener.onItemClick(itemIndex, getChildAt(itemIndex));
                    break;
                } else {
                    break;
                }
        }
        // Releases, cancels and moves under the threshold end here unconsumed.
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setScrollTime(int t) {
        scrollTime = t;
    }

    private void initScroller(Context c) {
        scroller = new Scroller(c, new DecelerateInterpolator(4.0f));
    }

    private void snapToScreen(int index) {
        // An index past the last child is clamped to the last child.
        if (index >= getChildCount()) {
            index = getChildCount() - 1;
        }
        int curPos = getScrollX();
        int dx = (index * getWidth()) - curPos;
        // Animates from the current offset to the page's left edge over 1500 ms. currentIndex is
        // set right away, before the animation ends.
        scroller.startScroll(curPos, 0, dx, 0, 1500);
        invalidate();
        currentIndex = index;
    }

    private void snapToNearestScreen() {
        int scrollX = getScrollX();
        int width = getWidth();
        // Adding half a width before integer division rounds to the nearest page; for example,
        // width 1000 gives 1 for scrollX 1499 and 2 for scrollX 1500.
        int index = (scrollX + width / 2) / width;
        snapToScreen(index);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * Bumping the token as well makes an already queued tick do nothing when it arrives.
     */
    public void cancelAutoScroll() {
        autoScrolling = false;
        scrollToken += 1;
    }

    /**
     * Schedules only the first tick, using the current token; CarouselHandler reschedules each
     * tick after that.
     */
    public void startAutoScroll() {
        autoScrolling = true;
        autoScrollHandler.sendEmptyMessageDelayed(scrollToken, scrollTime);
    }

    /**
     * These static accessors let CarouselHandler read and change this view's state.
     */
    public static boolean isAutoScrolling(CarouselView view) {
        return view.autoScrolling;
    }

    public static int getScrollToken(CarouselView view) {
        return view.scrollToken;
    }

    public static int getCurrentIndex(CarouselView view) {
        return view.currentIndex;
    }

    /**
     * Returns the value it assigned.
     */
    public static int setCurrentIndex(CarouselView view, int index) {
        return view.currentIndex = index;
    }

    public static void snapToScreen(CarouselView view, int index) {
        view.snapToScreen(index);
    }

    public static int getScrollTime(CarouselView view) {
        return view.scrollTime;
    }

    public static Handler getAutoScrollHandler(CarouselView view) {
        return view.autoScrollHandler;
    }
}
