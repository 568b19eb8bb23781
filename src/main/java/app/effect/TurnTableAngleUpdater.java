/*
 * Turns each animated value into the wheel angle by multiplying it by 360, so 0.5 gives 180
 * degrees, then redraws. The animator must yield Float values, or the cast fails.
 */
package app.effect;

import android.animation.ValueAnimator;

import com.welvavo.wnxjddz.myviews.TurnTableView;

public class TurnTableAngleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TurnTableView turnTableView;

    public TurnTableAngleUpdater(TurnTableView turnTableView) {
        this.turnTableView = turnTableView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 当角度发生变化的时候
        turnTableView.angle = (float) animation.getAnimatedValue()*360;

        turnTableView.invalidate();
    }
}
