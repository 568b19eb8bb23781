/*
 * Holds a DahuaFragment and sets three of its views back to enabled from onAnimationEnd.
 */
package app.dice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Makes the cup usable again when its shake animation ends.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final DahuaFragment fragment;

    public AnimatorEndListener(DahuaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator.cancel also calls onAnimationEnd, so a cancelled animation re-enables these
        // views too.
        fragment.wkButton.setEnabled(true);
        fragment.shakeButton.setEnabled(true);
        fragment.touchView.setEnabled(true);
    }
}
