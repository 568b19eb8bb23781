/*
 * Runs a dice screen built on DiceView widgets. The shake button plays a sound and starts a roll
 * on each visible DiceView, passing each one the shared DiceHandler. That handler counts messages
 * into finishedCount and re-enables the shake button once the count equals diceCount. The count
 * popup sets diceCount and shows exactly the first diceCount views. The sound switch keeps its own
 * "dianshuvoice" flag in the "user" preferences.
 */
package app.dice;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.myviews.DiceView;

import app.common.AppUtils;

public class DianshuFragment extends Fragment implements View.OnClickListener {
    public TextView voiceDescText;
    public ImageView voiceIcon;
    public TextView diceNumText;
    public SharedPreferences prefs;
    /**
     * DiceHandler compares finishedCount with this value, so it has to match the number of rolls
     * started; it starts at 3.
     */
    public int diceCount = 3;
    public PopupWindow popup;
    public ImageView shakeButton;
    /**
     * Rolls reported finished in the current shake. DiceHandler increments it and resets it to 0
     * once it reaches diceCount.
     */
    public int finishedCount;
    /**
     * Sound of the latest shake. It is released before each new one and again in onDestroy.
     */
    public MediaPlayer player;

    /**
     * The last sound player goes with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }
    public DiceView[] diceViews = new DiceView[6];
    /**
     * A single handler serves all six dice and updates this fragment's fields.
     */
    public Handler handler = new DiceHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dianshu, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        voiceIcon = (ImageView) v.findViewById(R.id.voice_icon);
        voiceDescText = (TextView) v.findViewById(R.id.voice_desc);
        v.findViewById(R.id.layout_chose_dice_num).setOnClickListener(this);
        v.findViewById(R.id.voice_switch).setOnClickListener(this);
        diceNumText = (TextView) v.findViewById(R.id.txt_dice_num);
        diceViews[0] = (DiceView) v.findViewById(R.id.diceview1);
        diceViews[1] = (DiceView) v.findViewById(R.id.diceview2);
        diceViews[2] = (DiceView) v.findViewById(R.id.diceview3);
        diceViews[3] = (DiceView) v.findViewById(R.id.diceview4);
        diceViews[4] = (DiceView) v.findViewById(R.id.diceview5);
        diceViews[5] = (DiceView) v.findViewById(R.id.diceview6);
        shakeButton = (ImageView) v.findViewById(R.id.image_shake);
        shakeButton.setOnClickListener(this);
        updateVoiceIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_shake:
                // The button stays disabled until DiceHandler has counted diceCount finished
                // rolls.
                shakeButton.setEnabled(false);
                try {

                    // The old player is released first so only one sound plays, and a value of 1
                    // mutes the new one. Any exception is swallowed, so the rolls still start.
                    int voice = prefs.getInt("dianshuvoice", 0);
                    if (player != null) player.release();
                    player = MediaPlayer.create(getContext(), R.raw.dice);
                    if (voice == 1) player.setVolume(0f, 0f);
                    player.start();
                } catch (Exception ex) {

                }
                // isShown is true only when the view and all its ancestors are visible, so the
                // views hidden beyond diceCount get no roll. The loop runs from the last view to
                // the first.
                for (int i = diceViews.length - 1; i >= 0; i--) {
                    if (diceViews[i].isShown()) {
                        diceViews[i].startRoll(handler);
                    }
                }
                break;
            case R.id.voice_switch:
                // Flips the flag, applies it at once to any sound already playing, and commits it
                // before the icon is refreshed from it.
                int voiceType = prefs.getInt("dianshuvoice", 0);
                if (voiceType == 0) { //0打开1关闭
                    setPlayerVolume(0);
                    voiceType = 1;
                } else {
                    setPlayerVolume(1);
                    voiceType = 0;
                }
                prefs.edit().putInt("dianshuvoice", voiceType).commit();
                updateVoiceIcon();
                break;
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
                // The tag is the Integer 1..6 set when the popup was built; concatenating "" makes
                // it a string for parseInt.
                diceCount = Integer.parseInt(v.getTag() + "");
                diceNumText.setText(diceCount + "个骰子");
                popup.dismiss();
                // Shows the first diceCount views and hides the rest, so the next shake starts
                // exactly diceCount rolls.
                for (int i = 0; i < diceViews.length; i++) {
                    if (i < diceCount) {
                        diceViews[i].setVisibility(View.VISIBLE);
                    } else {
                        diceViews[i].setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.layout_chose_dice_num:
                // Rebuilt on each open. The six views report back to this onClick with tags 1..6,
                // and the selection case dismisses the popup through the field.
                View pv = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chose_dice_num, null, false);
                View one = pv.findViewById(R.id.one);
                View two = pv.findViewById(R.id.two);
                View three = pv.findViewById(R.id.three);
                View four = pv.findViewById(R.id.four);
                View five = pv.findViewById(R.id.five);
                View six = pv.findViewById(R.id.six);
                one.setOnClickListener(this);
                two.setOnClickListener(this);
                three.setOnClickListener(this);
                four.setOnClickListener(this);
                five.setOnClickListener(this);
                six.setOnClickListener(this);
                one.setTag(1);
                two.setTag(2);
                three.setTag(3);
                four.setTag(4);
                five.setTag(5);
                six.setTag(6);
                popup = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.showAsDropDown(v, 0, 0);
                break;
        }
    }

    /**
     * Acts only on a sound that is playing: 0 silences both channels and 1 restores full volume.
     * Exceptions are ignored.
     */
    public void setPlayerVolume(int v) {
        try {
            if (player != null && player.isPlaying()) {
                player.setVolume(v, v);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A value of 0 (or a missing value) shows the on state; any other value shows the off state.
     */
    private void updateVoiceIcon() {

        if (prefs.getInt("dianshuvoice", 0) == 0) {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_on));
            voiceDescText.setText("音效已开启");
        } else {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_off));
            voiceDescText.setText("音效已关闭");
        }
    }

}
