/*
 * Runs a dice-shaking screen with up to six die images inside a container view, drawn in one of
 * four selectable styles. The shake button gives each die a random face, plays a sound, hides the
 * dice and swings the container sideways. The wk button then sets state 2, which changes the
 * container's background and size, may open a full-screen ad, and places the chosen number of
 * dice. updateState maps state to a background set and an aspect ratio, and styleIndex picks the
 * style within each set. loadStyleBitmap reloads styleIndex from prefs, so it must run before
 * updateState. The "user" preferences hold the style, the sound flag and the last ad time.
 */
package app.dice;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.R;

import app.ads.AdHelper;
import app.common.AppUtils;
import app.ui2.AppApplication;

public class DahuaFragment extends Fragment implements View.OnClickListener {
    public TextView diceNumText;
    public ImageView styleImage;
    public View touchView;
    public View diceLayout;
    public ImageView voiceIcon;
    public TextView voiceDescText;
    public PopupWindow popup;

    public SharedPreferences prefs;
    /**
     * Index 0..3 into the four style arrays below. Only loadStyleBitmap assigns it, from the
     * "dahuastyle" preference.
     */
    public int styleIndex = 0;
    /**
     * Width-to-height ratios of the container, indexed by state. For example, a 540 px wide
     * container is 540 / 0.83 = 650 high in state 0, 540 / 0.66 = 818 in state 1 and 540 / 1.46 =
     * 369 in state 2.
     */
    public float ratios[] = {0.83f, 0.66f, 1.46f};

    public View shakeButton;
    public View wkButton;

    /**
     * Number of dice that layoutDice places. It is 1..6, taken from the count popup's tags, and
     * starts at 5.
     */
    public int diceCount = 5;

    /**
     * Refilled each time the style popup opens. Slot i gets tag i, which becomes the saved style
     * index.
     */
    public ImageView[] styleViews = new ImageView[4];
    /**
     * All six die views. layoutDice shows the first count of them and hides the rest.
     */
    public ImageView[] diceImages = new ImageView[6];

    /**
     * Phase read by updateState and the count chooser. onClick sets 0 on a shake and 2 on wk, and
     * updateState also handles 1.
     */
    public int state = 0;

    /**
     * The thumbnails and the three background sets below are all indexed by styleIndex. Each array
     * therefore needs four entries, in the same style order.
     */
    public int styleIcons[] = {
            R.mipmap.dht1, R.mipmap.dht2, R.mipmap.dht3, R.mipmap.dht4
    };


    public int rollBackgrounds[] = {
            R.mipmap.dhk1, R.mipmap.dhk2, R.mipmap.dhk3, R.mipmap.dhk4
    };

    public int idleBackgrounds[] = {
            R.mipmap.dhy1, R.mipmap.dhy2, R.mipmap.dhy3, R.mipmap.dhy4
    };


    /**
     * Six face images, indexed by a random value 0..5 on each shake.
     */
    public int faceIcons[] = {

            R.mipmap.dh1, R.mipmap.dh2, R.mipmap.dh3, R.mipmap.dh4, R.mipmap.dh5, R.mipmap.dh6
    };

    public int throwBackgrounds[] = {
            R.mipmap.dhs1, R.mipmap.dhs2, R.mipmap.dhs3, R.mipmap.dhs4
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dahuatou, container, false);
        bindViews(view);
        return view;
    }

    /**
     * One listener serves the fragment's own controls and the views inside both popups; the view
     * ID tells them apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Flips the stored sound flag and applies it at once to any sound already playing. The
            // shake case reads the committed value to mute the next sound.
            case R.id.voice_switch:
                int voiceType = prefs.getInt("dhvoice", 0);
                if (voiceType == 0) { //0打开1关闭
                    setPlayerVolume(0);
                    voiceType = 1;
                } else {
                    setPlayerVolume(1);
                    voiceType = 0;
                }
                prefs.edit().putInt("dhvoice", voiceType).commit();
                updateVoiceIcon();
                break;
            // Disabling wk and the touch view blocks a second reveal or touch. State 2 makes
            // updateState switch to the roll background and the shorter container before the dice
            // are placed.
            case R.id.wk:
                wkButton.setEnabled(false);
                touchView.setEnabled(false);
                state = 2;
                updateState();
                layoutDice(diceCount);
                break;

            // The tag is the index 0..3 given when the popup was built. loadStyleBitmap must run
            // before updateState, because it is what copies the saved index into styleIndex.
            case R.id.t1:
            case R.id.t2:
            case R.id.t3:
            case R.id.t4:
                int style = (Integer) v.getTag();
                prefs.edit().putInt("dahuastyle", style).commit();
                popup.dismiss();
                styleImage.setImageBitmap(loadStyleBitmap());
                updateState();
                break;
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
                // The tag is an Integer 1..6; appending "" turns it into a string for parseInt.
                diceCount = Integer.parseInt(v.getTag() + "");
                diceNumText.setText(diceCount + "个骰子");
                popup.dismiss();
                // Dice are re-placed only in states 1 and 2. After a shake they stay hidden, and
                // the new count is used at the next reveal.
                if (state == 1 || state == 2) {
                    layoutDice(diceCount);
                }
                break;
            // State returns to 0, and each of the six views gets a new face, including views
            // beyond diceCount, which stay hidden.
            case R.id.image_shake:
                wkButton.setEnabled(false);
                shakeButton.setEnabled(false);
                touchView.setEnabled(false);
                state = 0;
                for (ImageView iv : diceImages) {
                    // Math.random() is in [0, 1), so the product truncates to 0..5, a valid index
                    // into faceIcons.
                    int face = (int) (Math.random() * 6);

                    iv.setImageResource(faceIcons[face]);

                }
                // The previous player is released before a new one is made, so only one sound
                // plays. Any exception here, including one from a failed create, is swallowed, so
                // the shake still runs.
                try {

                    int voice = prefs.getInt("dhvoice", 0);
                    if (player != null) player.release();
                    player = MediaPlayer.create(getContext(), R.raw.dice);
                    if (voice == 1) player.setVolume(0f, 0f);
                    player.start();
                } catch (Exception ex) {

                }
                updateState();
                // The dice stay hidden while the container swings; layoutDice makes them visible
                // again.
                for (ImageView iv : diceImages) {

                    iv.setVisibility(View.GONE);
                }

                // The container swings through shrinking pairs of offsets (50/-100, 40/-80,
                // 30/-60, 20/-40), returning to 0 after each pair.
                ObjectAnimator transX = ObjectAnimator.ofFloat(diceLayout, "translationX", 50f, -100f, 0f, 40f, -80f, 0f, 30f, -60f, 0f, 20f, -40f, 0f);

                transX.setDuration(1000);


                transX.start();
                // The listener is attached right after start, which is still well before the
                // one-second animation can end.
                transX.addListener(new AnimatorEndListener(this));

                break;


            // A fresh count popup is built on every open, and its six views report back to this
            // onClick with tags 1..6. The field is overwritten so that the selection case can
            // dismiss the popup now showing.
            case R.id.layout_chose_dice_num:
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
            // The style popup spans the full screen width, and the loop below gives its four views
            // tags 0..3.
            case R.id.layout_chose_dh_style:
                View stylePopupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chose_dahua_style, null, false);

                styleViews[0] = (ImageView) stylePopupView.findViewById(R.id.t1);
                styleViews[1] = (ImageView) stylePopupView.findViewById(R.id.t2);
                styleViews[2] = (ImageView) stylePopupView.findViewById(R.id.t3);
                styleViews[3] = (ImageView) stylePopupView.findViewById(R.id.t4);
                for (int i = 0; i < styleViews.length; i++) {
                    styleViews[i].setTag(i);
                    styleViews[i].setOnClickListener(this);
                }
                popup = new PopupWindow(stylePopupView, AppUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.showAsDropDown(v, 0, 0);
                break;

        }
    }

    /**
     * Gives code outside this class access to the private updateState.
     */
    public static void refreshState(DahuaFragment frag) {
        frag.updateState();
    }

    /**
     * Order matters here. prefs must be loaded before loadStyleBitmap and updateVoiceIcon read it,
     * and styleIndex and diceLayout must both be set before updateState uses them.
     */
    private void bindViews(View v) {

        v.findViewById(R.id.layout_chose_dh_style).setOnClickListener(this);
        v.findViewById(R.id.layout_chose_dice_num).setOnClickListener(this);
        v.findViewById(R.id.voice_switch).setOnClickListener(this);
        touchView = v.findViewById(R.id.kyy);
        touchView.setOnTouchListener(new ShakeTouchListener(this));
        wkButton = v.findViewById(R.id.wk);
        wkButton.setOnClickListener(this);
        shakeButton = v.findViewById(R.id.image_shake);
        shakeButton.setOnClickListener(this);
        prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        styleImage = (ImageView) v.findViewById(R.id.image_chose);
        diceNumText = (TextView) v.findViewById(R.id.txt_dice_num);
        voiceIcon = (ImageView) v.findViewById(R.id.voice_icon);
        voiceDescText = (TextView) v.findViewById(R.id.voice_desc);
        diceImages[0] = (ImageView) v.findViewById(R.id.dh1);
        diceImages[1] = (ImageView) v.findViewById(R.id.dh2);
        diceImages[2] = (ImageView) v.findViewById(R.id.dh3);
        diceImages[3] = (ImageView) v.findViewById(R.id.dh4);
        diceImages[4] = (ImageView) v.findViewById(R.id.dh5);
        diceImages[5] = (ImageView) v.findViewById(R.id.dh6);
        styleImage.setImageBitmap(loadStyleBitmap());
        diceLayout = v.findViewById(R.id.layout_see);
        updateState();
        updateVoiceIcon();
    }


    /**
     * Places the first count dice. Each die is 9% of the screen width wide, and its height is that
     * width / 0.97. For example, a 1000 px screen gives w = 90 and h = 92, and in the two-dice
     * case the dice sit at left margins 146 and 326, with bottom margin 72. A count of 0 hides
     * every die and places none.
     */
    private void layoutDice(int count) {
        int screenW = AppUtils.getScreenWidth(getContext());
        int w = (int) (screenW * 0.09f);
        int h = 0;
        RelativeLayout.LayoutParams[] lps = new RelativeLayout.LayoutParams[count];
        for (int i = 0; i < diceImages.length; i++) {
            if (i < count) {
                diceImages[i].setVisibility(View.VISIBLE);
                lps[i] = (RelativeLayout.LayoutParams) diceImages[i].getLayoutParams();
                // addRule with subject 0 removes any centering left from an earlier layout, so the
                // die can take a left margin instead.
                lps[i].addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            } else {

                diceImages[i].setVisibility(View.GONE);
            }
        }


        // Offsets are multiples of w, so the arrangement scales with screen width. An x of 0 means
        // centered, not a left margin of 0.
        switch (count) {
            case 1:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, 0, w);
                break;
            case 2:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, (int) (w * 1.625f), (int) (w * 0.8f));
                sizeDie(lps[1], w, h, (int) (w * 3.625f), (int) (w * 0.8f));
                break;

            case 3:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, (int) (w * 1.625f), (int) (w * 0.8f));
                sizeDie(lps[1], w, h, (int) (w * 3.625f), (int) (w * 0.8f));
                sizeDie(lps[2], w, h, 0, (int) (w * 1.5f));

                break;
            case 4:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, (int) (w * 1.625f), (int) (w * 0.9f));
                sizeDie(lps[1], w, h, (int) (w * 3.625f), (int) (w * 0.9f));
                sizeDie(lps[2], w, h, 0, (int) (w * 1.5f));
                sizeDie(lps[3], w, h, 0, (int) (w * 0.7f));
                break;
            case 5:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, (int) (w * 2.32f), (int) (w * 1.5f));
                sizeDie(lps[1], w, h, (int) (w * 3.82f), (int) (w * 1.5f));
                sizeDie(lps[2], w, h, (int) (w * 1.525f), (int) (w * 0.8f));
                sizeDie(lps[3], w, h, (int) (w * 2.625f), (int) (w * 0.7f));
                sizeDie(lps[4], w, h, (int) (w * 3.725f), (int) (w * 0.8f));

                break;


            case 6:
                h = (int) (w / 0.97f);
                sizeDie(lps[0], w, h, (int) (w * 1.2f), (int) (w * 1.5f));
                sizeDie(lps[1], w, h, (int) (w * 2.9f), (int) (w * 1.5f));
                sizeDie(lps[2], w, h, (int) (w * 3.8f), (int) (w * 1.5f));
                sizeDie(lps[3], w, h, (int) (w * 1.1f), (int) (w * 0.8f));
                sizeDie(lps[4], w, h, (int) (w * 2.2f), (int) (w * 0.7f));
                sizeDie(lps[5], w, h, (int) (w * 3.2f), (int) (w * 0.8f));

                break;
        }
    }

    /**
     * Reads the same "dhvoice" value the toggle writes. A value of 0 (or a missing value) shows
     * the on icon and text; any other value shows the off ones.
     */
    private void updateVoiceIcon() {
        int voiceType = prefs.getInt("dhvoice", 0);
        if (voiceType == 0) {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_on));
            voiceDescText.setText("音效已开启");
        } else {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_off));
            voiceDescText.setText("音效已关闭");
        }
    }

    /**
     * Holds the sound of the latest shake. A new shake releases it and replaces it, and onDestroy
     * releases it.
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

    /**
     * Changes volume only while a sound is playing: 0 silences both channels and 1 restores full
     * volume. An IllegalStateException from a released player is ignored.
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
     * Gives code outside this class access to the private layoutDice.
     */
    public static void relayoutDice(DahuaFragment frag, int count) {
        frag.layoutDice(count);
    }

    /**
     * An x of 0 selects horizontal centering; any other x becomes leftMargin.
     */
    private void sizeDie(RelativeLayout.LayoutParams lp, int w, int h, int x, int y) {
        lp.width = w;
        lp.height = h;
        if (x == 0) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            lp.leftMargin = x;
        }
        lp.bottomMargin = y;
    }

    /**
     * Besides returning the thumbnail, this updates styleIndex. A missing preference selects the
     * first style.
     */
    private Bitmap loadStyleBitmap() {
        styleIndex = prefs.getInt("dahuastyle", 0);
        return AppUtils.getBitmap(getContext(), styleIcons[styleIndex]);
    }

    /**
     * Each branch sets the background for the current style and phase, makes the container half
     * the screen wide, and derives its height from that phase's ratio. For example, a 1080 px
     * screen gives width 540 and, in state 0, height 650. Any other state leaves the container
     * unchanged.
     */
    private void updateState() {
        if (state == 0) {


            diceLayout.setBackgroundResource(idleBackgrounds[styleIndex]);
            diceLayout.getLayoutParams().width = (int) (AppUtils.getScreenWidth(getContext()) * 0.5f);
            diceLayout.getLayoutParams().height = (int) (diceLayout.getLayoutParams().width / ratios[0]);


        } else if (state == 1) {
            diceLayout.setBackgroundResource(throwBackgrounds[styleIndex]);
            diceLayout.getLayoutParams().width = (int) (AppUtils.getScreenWidth(getContext()) * 0.5f);
            diceLayout.getLayoutParams().height = (int) (diceLayout.getLayoutParams().width / ratios[1]);


        } else if (state == 2) {

            diceLayout.setBackgroundResource(rollBackgrounds[styleIndex]);
            diceLayout.getLayoutParams().width = (int) (AppUtils.getScreenWidth(getContext()) * 0.5f);
            diceLayout.getLayoutParams().height = (int) (diceLayout.getLayoutParams().width / ratios[2]);


            // Opening shows an ad only while AppApplication.adsEnabled is set and more than
            // 33 minutes (1,980,000 ms) have passed since the stored time. A missing time reads 0,
            // so the first check passes. The time is stored before loading, so repeated opens
            // within the window load nothing. DiceHandler uses the same key in the same "user"
            // prefs, so both screens share one window.
            long time = prefs.getLong("adShowTime_dice", 0);


            if (AppApplication.adsEnabled) {

                if (System.currentTimeMillis() - time > 1000 * 60 * 33) {

                    prefs.edit().putLong("adShowTime_dice", System.currentTimeMillis()).commit();
                    AdHelper.loadFullScreenAd(getActivity(), "YOUR_FULLSCREEN_AD_ID");
                }

            }
        }
    }
}
