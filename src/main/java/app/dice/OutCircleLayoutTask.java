/*
 * Runs from a view's queue after layout, then centres an OutCircleView across the screen's width
 * and on the vertical middle of that view.
 */
package app.dice;

import android.util.Log;
import android.view.View;

import com.welvavo.wnxjddz.myviews.OutCircleView;

import app.common.AppUtils;

public class OutCircleLayoutTask implements Runnable {
    public final TurnTableFragment fragment;
    public final View view;
    public final OutCircleView circleView;

    public OutCircleLayoutTask(TurnTableFragment f, View layout, OutCircleView circleView) {
        fragment = f;
        view = layout;
        this.circleView = circleView;
    }

    @Override
    public void run() {
        Log.i("wo",view.getX()+":"+view.getY());
        // For example, a screen width of 1080 gives x = 540. A view at y = 200 with height 601
        // gives 200 + 300 = 500, because the half height uses integer division.
        circleView.setCenter(AppUtils.getScreenWidth(fragment.getContext())/2,view.getY()+view.getHeight()/2);
    }
}
