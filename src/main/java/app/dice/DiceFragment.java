/*
 * Runs a six-dice bowl game screen: the layout is inflated, the bowl is sized from the screen
 * width, and six BobingView bowls each get their own path of x@y@angle steps plus an index.
 * Tapping the shake button disables it, plays the dice sound, and starts all six bowls with one
 * shared DiceRoller. The sound is muted when the stored bobingvoice flag is 1. That roller posts
 * the six faces to resultHandler, which names the throw in resultText and enables the button
 * again. A sound toggle flips the stored flag between 0 and 1, mutes or restores any sound now
 * playing, and updates the icon and caption. A rule button opens a dialog that shows a bundled
 * image.
 */
package app.dice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.myviews.BobingView;

import app.common.AppUtils;
import app.dice.view.RollListener;

public class DiceFragment extends Fragment implements View.OnClickListener {
    // path of each die in the bowl, one "x@y@angle" entry per step
    public String[] pathOne={
            "0.15@0.2@0",
            "0.25@0.28@180",
            "0.34@0.36@360",
            "0.44@0.44@540",
            "0.53@0.53@720",
            "0.55@0.57@900",
            "0.57@0.64@1080",
            "0.62@0.62@1260",
            "0.66@0.61@1440",
            "0.68@0.59@1620",
            "0.70@0.56@3600",
            "0.71@0.51@1980",
            "0.72@0.45@2160",
            "0.70@0.40@2340",
            "0.68@0.35@2520",
            "0.63@0.28@5400",
            "0.58@0.22@2880",
            "0.55@0.26@3060",
            "0.52@0.30@3240",
            "0.55@0.37@1620",
            "0.57@0.44@0",
    };
    public String[] pathTwo={
            "0.15@0.2@0",
            "0.25@0.20@180",
            "0.35@0.21@360",
            "0.45@0.22@540",
            "0.55@0.23@720",
            "0.62@0.26@900",
            "0.69@0.30@1080",
            "0.70@0.34@1260",
            "0.71@0.38@1440",
            "0.71@0.41@1620",
            "0.72@0.45@3600",
            "0.71@0.50@1980",
            "0.70@0.54@2160",
            "0.69@0.58@2340",
            "0.68@0.62@2520",
            "0.66@0.63@5400",
            "0.63@0.64@2880",
            "0.59@0.63@3060",
            "0.55@0.61@3240",
            "0.54@0.58@1620",
            "0.53@0.55@0",
    };
    public String[] pathThree={
            "0.15@0.2@0",
            "0.40@0.24@360",
            "0.65@0.28@720",
            "0.60@0.32@1080",
            "0.55@0.35@1440",
            "0.58@0.38@3600",
            "0.61@0.40@2160",
            "0.64@0.42@2520",
            "0.68@0.40@2880",
            "0.72@0.38@3240",
            "0.67@0.35@0",
    };
    public String[] pathFour={
            "0.15@0.2@0",
            "0.28@0.3@180",
            "0.41@0.39@360",
            "0.55@0.44@540",
            "0.69@0.48@720",
            "0.7@0.42@900",
            "0.71@0.36@1080",
            "0.59@0.28@1260",
            "0.56@0.2@1440",
            "0.51@0.25@1620",
            "0.46@0.3@3600",
            "0.44@0.35@1980",
            "0.41@0.4@2160",
            "0.45@0.58@2340",
            "0.48@0.56@2520",
            "0.54@0.61@5400",
            "0.6@0.65@2880",
            "0.63@0.62@3060",
            "0.67@0.59@3240",
            "0.68@0.54@1620",
            "0.69@0.48@0",
    };
    public String[] pathFive={
            "0.15@0.2@0",
            "0.4@0.4@360",
            "0.64@0.6@720",
            "0.72@0.52@1080",
            "0.71@0.36@1440",
            "0.58@0.24@3600",
            "0.45@0.33@2160",
            "0.42@0.52@2520",
            "0.47@0.6@2880",
            "0.54@0.64@3240",
            "0.64@0.6@0",
    };
    public String[] pathSix={
            "0.3@0.5@0",
            "0.42@0.41@360",
            "0.55@0.32@720",
            "0.53@0.37@1080",
            "0.5@0.42@1440",
            "0.53@0.46@3600",
            "0.55@0.51@2160",
            "0.58@0.46@2520",
            "0.6@0.42@2880",
            "0.58@0.37@3240",
            "0.55@0.32@0",
    };
    public TextView resultText;
    public Handler resultHandler;
    public View shakeButton;
    /**
     * Holds the current dice sound. It is replaced on every throw and released in onDestroy.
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
    public BobingView bowl1;
    public BobingView bowl2;
    public BobingView bowl3;
    public BobingView bowl4;
    public BobingView bowl5;
    public BobingView bowl6;
    public ImageView voiceIcon;
    public TextView voiceDesc;
    /**
     * Set in initViews. It is read for the sound flag on every throw and toggle, and by
     * ResultHandler for the ad timestamp.
     */
    public SharedPreferences prefs;
    public Dialog ruleDialog;

    public DiceFragment(){
        // Created here so the handler exists before any DiceRoller built in onClick posts the
        // faces to it.
        resultHandler=new ResultHandler(this);
    }

    private void initViews(View view) {
        View layoutBowl=view.findViewById(R.id.layout_bowl);
        resultText=(TextView)view.findViewById(R.id.txt_result);
        int screenWidth = AppUtils.getScreenWidth(getActivity());
        // The bowl is as tall as the screen width minus 40 dp, divided by 1.06. For example, a
        // 1080 px screen where dpToPx returns 120 gives 960 / 1.06 ≈ 905.7, which the int cast
        // turns into 905 px.
        float bowlHeight = (screenWidth - AppUtils.dpToPx(getActivity(), 40)) /1.06f;
        layoutBowl.getLayoutParams().height=(int)bowlHeight;
        bowl1 = (BobingView) view.findViewById(R.id.bobing1);
        // Each bowl gets its own path and a distinct index from 0 to 5.
        bowl1.setData(this.pathOne, 0);
        bowl2 = (BobingView) view.findViewById(R.id.bobing2);
        bowl2.setData(this.pathTwo, 1);
        bowl3 = (BobingView) view.findViewById(R.id.bobing3);
        bowl3.setData(this.pathThree, 2);
        bowl4 = (BobingView) view.findViewById(R.id.bobing4);
        bowl4.setData(this.pathFour, 3);
        bowl5 = (BobingView) view.findViewById(R.id.bobing5);
        bowl5.setData(this.pathFive, 4);
        bowl6 = (BobingView) view.findViewById(R.id.bobing6);
        bowl6.setData(this.pathSix, 5);
        view.findViewById(R.id.layout_rule).setOnClickListener(this);
        shakeButton=view.findViewById(R.id.image_shake);
        shakeButton.setOnClickListener(this);
        voiceIcon = (ImageView) view.findViewById(R.id.voice_icon);
        voiceDesc=(TextView)view.findViewById(R.id.voice_desc);
        view.findViewById(R.id.voice_switch).setOnClickListener(this);
        // The "bobingvoice" and "adShowTime_dice" keys both live in this "user" file.
        prefs=getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
        // Must come after the prefs assignment above, since updateVoiceIcon reads the flag from
        // prefs.
        updateVoiceIcon();
    }

    private void showRuleDialog() {
        // Builds a new dialog and WebView on every call.
        this.ruleDialog = new Dialog(getActivity(), R.style.mydialog);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bobingrule, null);
        this.ruleDialog.setContentView(layout);
        WebView webView = (WebView) layout.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        // JavaScript, DOM storage and zoom are enabled on the WebView that shows the bundled rule
        // image. Wide viewport with overview mode fits the image to the dialog width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        webView.loadUrl("file:///android_asset/bbgz.jpg");
        Window dialogWindow = this.ruleDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is the full display width in pixels and the height is screenWidth / 0.86, so a
        // 1080 px wide screen gives about 1255 px tall.
        params.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0, 0);
        int screenWidth = AppUtils.getScreenWidth(getContext());
        params.height = (int) (screenWidth / 0.86f);
        params.alpha = 9.0f;
        dialogWindow.setAttributes(params);
        this.ruleDialog.show();
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.layout_rule:
                showRuleDialog();
                break;
            case R.id.image_shake:
                // Stays disabled until ResultHandler enables it after all six faces arrive, so a
                // second throw cannot start mid-spin.
                view.setEnabled(false);
                resultText.setText("");
                // A fresh roller for each throw, so its count starts from zero.
                RollListener roller=new DiceRoller(this);
                // Any failure while creating or starting the sound is swallowed, so the dice still
                // spin.
                try {
                    int flag = prefs.getInt("bobingvoice", 0);
                    // Releases the previous throw's player before replacing it.
                    if (player != null) player.release();
                    this.player =
                            MediaPlayer.create(getContext(), R.raw.dice);
                    // A muted throw still starts the sound, at volume 0, so turning sound on
                    // mid-throw through setVolume can make it audible.
                    if (flag == 1) {
                        player.setVolume(0, 0);
                    }
                    player.start();
                } catch (Exception e) {
                }
                roller.reset();
                // All six bowls share one roller, which posts the result only after its sixth roll
                // call.
                bowl1.startSpin(roller);
                bowl2.startSpin(roller);
                bowl3.startSpin(roller);
                bowl4.startSpin(roller);
                bowl5.startSpin(roller);
                bowl6.startSpin(roller);
                break;
            case R.id.voice_switch:
                // 0 = sound on, 1 = sound off
                int selected=0;
                // Flips the stored flag. A 0 becomes 1 and mutes any playing sound, and a 1
                // becomes 0 and restores full volume.
                int voice=prefs.getInt("bobingvoice",0);
                if(voice==0){
                    selected=1;
                    setVolume(0);
                }else{
                    selected=0;
                    setVolume(1);
                }
                // commit writes synchronously, so updateVoiceIcon below reads the new value.
                prefs.edit().putInt("bobingvoice",selected).commit();
                updateVoiceIcon();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View contentView = inflater.inflate(R.layout.fragment_bobing, container, false);
        // initViews runs each time the view is created, rebinding every view field to the new
        // layout.
        initViews(contentView);
        return contentView;
    }

    private void updateVoiceIcon() {
        int flag = prefs.getInt("bobingvoice", 0);
        // Flag 0, or no stored value, shows the on icon and caption. Any other value shows the off
        // pair.
        if (flag == 0) {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_on));
            voiceDesc.setText("音效已开启");
        } else {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(), R.mipmap.voice_off));
            voiceDesc.setText("音效已关闭");
        }
    }

    public void setVolume(int volume){
        try{
            // Only a player that exists and is playing is changed. Volume 0 mutes both channels, 1
            // is full volume, and errors are ignored.
            if(player!=null && player.isPlaying()){
                player.setVolume(volume,volume);
            }
        }catch(Exception e){
        }
    }
}
