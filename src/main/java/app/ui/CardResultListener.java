/*
 * When a card item is selected, writes the chosen string into the activity's result text and hint.
 * It then makes the result layout visible and starts the result animation on that activity.
 */
package app.ui;

import android.view.View;

import com.welvavo.wnxjddz.CardActivity;
import com.welvavo.wnxjddz.myviews.CardsView;

public class CardResultListener implements CardsView.OnItemSelectedListener {
    public final CardActivity activity;

    public CardResultListener(CardActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemSelected(String str) {
        activity.resultText.setText(str);
        activity.resultHint.setText(str);
        activity.showLayout.setVisibility(View.VISIBLE);
        CardActivity.startResultAnim(activity);
    }
}
