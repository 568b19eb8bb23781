/*
 * Maps the animator's fraction to a rotation in degrees and redraws the view, so a value of 0.25
 * gives 90. The animator must produce Float values, or the cast fails.
 */
package app.effect;

import android.animation.ValueAnimator;

import com.welvavo.wnxjddz.myviews.FlipImgEffectView;

public class FlipAngleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FlipImgEffectView flipView;

    public FlipAngleUpdater(FlipImgEffectView flipView) {
        this.flipView = flipView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 当角度发生变化的时候
        flipView.rotation = (float) animation.getAnimatedValue()*360;

        flipView.invalidate();
    }
}
