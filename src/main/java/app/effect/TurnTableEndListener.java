/*
 * When a spin ends, adds the spin's angle to the running total and turns the total into a sector
 * index. It then shows that sector's label and re-enables the spin button.
 */
package app.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.welvavo.wnxjddz.myviews.TurnTableView;

public class TurnTableEndListener extends AnimatorListenerAdapter {
    public final TurnTableView turnTableView;
    public final TextView resultText;
    public final View spinButton;

    public TurnTableEndListener(TurnTableView turnTableView, TextView resultText, View spinButton) {
        super();
        this.turnTableView = turnTableView;
        this.resultText = resultText;
        this.spinButton = spinButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        turnTableView.pendingAngle += turnTableView.angle;

        float currentAngle = turnTableView.pendingAngle % 360 ;

        // Sectors are counted back from the last label. With 6 labels (60 degrees each), a total
        // of 150 gives ceil(2.5) = 3 and so labels[3]; a total of 0 gives (6 - 0) % 6 = 0.
        int sectorIndex = (int) Math.ceil(currentAngle / (360.0f / turnTableView.labels.length));
        resultText.setText(turnTableView.labels[(turnTableView.labels.length - sectorIndex) % turnTableView.labels.length]);

        spinButton.setEnabled(true);
    }
}
