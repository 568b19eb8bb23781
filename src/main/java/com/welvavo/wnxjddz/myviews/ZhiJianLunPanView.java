/*
 * Tracks fingers on the screen, draws a coloured circle under each, and lets a count thread pick
 * among them. onTouchEvent adds or moves one TouchPoint per pointer id, and a lifted finger is
 * removed only in state 0. start needs at least two fingers, moves state 0 to 1 and starts
 * ZhiJianCountThread with this view. onDraw draws a larger circle on the finger that currentIndex
 * points to, and reset clears the fingers and returns to state 0.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.effect.ZhiJianCountThread;
import app.effect.ZhiJianResetHandler;
import app.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhiJianLunPanView extends View {

    public int[] colors = new int[]{-983287, -5168192, -130816, -13304061, -14861569, -48638, -9698301, -15312124};
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 accepts touches and lifts, start moves 0 to 1, and in 2 every touch event is consumed
     * with no change.
     */
    public int state;
    public Handler handler = new ZhiJianResetHandler(this);
    /**
     * -1 highlights nothing. Any other value is taken modulo the finger count, so with 3 fingers
     * an index of 7 highlights finger 1.
     */
    public int currentIndex = -1;

    public TextView statusTextView;
    /**
     * 触点信息类
     */
    class TouchPoint {
        public int pointerId = -1;
        public float posX;
        public float posY;
    }

    /**
     * Holds one entry per pointer id, in the order fingers first touched. Colours follow list
     * position, so a finger's colour can change when an earlier finger is removed.
     */
    public List<TouchPoint> touchPoints = new ArrayList<>();

    public ZhiJianLunPanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void removePoint(TouchPoint info) {
        if (state == 0 || state == 2) {
            // Walks backwards so a removal does not shift entries still to be checked. In state 1
            // nothing is removed, so lifted fingers stay in the list while counting.
            for (int i = touchPoints.size() - 1; i >= 0; i--) {
                if (info.pointerId == touchPoints.get(i).pointerId) {
                    touchPoints.remove(i);
                }
            }
            invalidate();
        }
    }

    public void start(TextView startButton) {
        // The label is stored before the finger checks, so reset can relabel it even if start
        // returns early.
        statusTextView = startButton;
        if(touchPoints.size()==0){
            AppUtils.showToast( "请将手指放在屏幕空白区域",getContext());
            return;
        }
        if(touchPoints.size()==1){
            AppUtils.showToast( "至少两根手指放在屏幕空白区域",getContext());
            return;
        }
        startButton.setVisibility(GONE);
        if (state == 0) {
            state = 1;
        }
        // The thread starts whenever at least two fingers are present, whatever the current state.
        new ZhiJianCountThread(this).start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        for (int i = 0; i < touchPoints.size(); i++) {
            paint.setColor(colors[i % colors.length]);
            canvas.drawCircle(touchPoints.get(i).posX, touchPoints.get(i).posY, w * 0.1f, paint);
            if(currentIndex!=-1&&currentIndex % touchPoints.size() == i){
                canvas.drawCircle(touchPoints.get(i).posX, touchPoints.get(i).posY, w * 0.15f, paint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(state==2){
            return true;
        }
        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: // 手指按下
            case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指按下
            // All three actions refresh every pointer in the event by id, so a new finger is added
            // and existing ones move in the same pass.
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < pointerCount; i++) {
                    TouchPoint info = new TouchPoint();
                    info.pointerId = event.getPointerId(i);
                    info.posX = event.getX(i);
                    info.posY = event.getY(i);
                    updatePoint(info);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: //第二个手指抬起
            case MotionEvent.ACTION_UP: // 手指抬起
            {
                TouchPoint info = new TouchPoint();
                info.pointerId = event.getPointerId(actionIndex);
                info.posX = event.getX(actionIndex);
                info.posY = event.getY(actionIndex);
                removePoint( info);

                break;
            }

        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Updates the entry with the same pointer id, or appends the point if there is none.
     */
    private void updatePoint(TouchPoint info) {
        boolean isUpdate = false;
        for (int i = touchPoints.size() - 1; i >= 0; i--) {
            if (info.pointerId == touchPoints.get(i).pointerId) {
                isUpdate = true;
                touchPoints.get(i).posX = info.posX;
                touchPoints.get(i).posY = info.posY;
                break;
            }
        }
        if (!isUpdate) {
            touchPoints.add(info);
        }
        invalidate();
    }


    public void reset() {
        touchPoints.clear();
        // statusTextView is set by start, which must run before this.
        statusTextView.setText("开始");
        state = 0;
        currentIndex=-1;
        invalidate();
    }


}
