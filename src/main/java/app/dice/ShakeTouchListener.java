/*
 * Drives a press-and-hold shake on a DahuaFragment. Pressing sets its state to 1, refreshes it and
 * lays out diceCount dice. Releasing or cancelling sets state 0, refreshes it and hides every dice
 * image.
 */
package app.dice;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ShakeTouchListener implements View.OnTouchListener {
    public final DahuaFragment controller;

    public ShakeTouchListener(DahuaFragment controller){
        this.controller=controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action=event.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                controller.state=1;
                DahuaFragment.refreshState(controller);
                DahuaFragment.relayoutDice(controller, controller.diceCount);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.state=0;
                DahuaFragment.refreshState(controller);
                ImageView[] diceImages=controller.diceImages;
                for(int i=0;i<diceImages.length;i++){
                    diceImages[i].setVisibility(View.GONE);
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the later up and cancel
        // events coming to this listener.
        return true;
    }
}
