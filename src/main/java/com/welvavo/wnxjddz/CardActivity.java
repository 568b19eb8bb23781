/*
 * Runs the card-drawing screen. On every resume it reloads the current question through ItemStore,
 * passes that question's tags to CardsView, resets the view and plays a shuffle sound. The
 * card-back style and the sound switch are saved in the "user" preferences under "cardstyle" and
 * "cardvoice", where 0 means sound on and 1 means muted. A CardResultListener is attached to the
 * cards view, and startResultAnim plays the reveal animation; that animation can also show a
 * full-screen ad, but no more than once per 36 minutes.
 */
package com.welvavo.wnxjddz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.AdHelper;
import app.common.AppUtils;
import app.common.BaseActivity;
import app.ui2.AppApplication;
import app.common.base.util.StatusBarHelper;
import app.ui.CardResultListener;
import app.dice.view.ItemBean;
import app.core.ItemStore;

import com.welvavo.wnxjddz.myviews.CardsView;

public class CardActivity extends BaseActivity {
	public TextView titleText,resultText,resultHint;
	public View showLayout;
	public CardsView cardsView;
	/**
	 * Holds the most recent shuffle sound. It is replaced on each shuffle and released in
	 * onDestroy.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * The last sound player goes with the screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) mediaPlayer.release();
	}
	public ImageView voiceIcon,chosenImage;
	public TextView voiceDesc;
	public PopupWindow pop;
	public SharedPreferences shp;
	/**
	 * These are the five card-back images. The saved "cardstyle" value and the popup tags 0 to 4
	 * are indexes into this array.
	 */
	public int[] ids = { R.mipmap.card, R.mipmap.card1, R.mipmap.card2,
			R.mipmap.card3, R.mipmap.card4, };
	public ImageView[] imgs = new ImageView[5];
	/**
	 * Static entry point that lets code holding this activity start the private reveal animation.
	 */
	public static void startResultAnim(CardActivity activity){
		activity.playAnim();
	}
	private void playAnim(){
		// Rotates the result layout two full turns (720 degrees) while scaling it from 0 to full
		// size. All three animations run together over 1000 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(showLayout, "rotation",
				0f, 720f);
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(showLayout, "scaleX",
				0f, 1f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(showLayout, "scaleY",
				0f, 1f);
		AnimatorSet as = new AnimatorSet();
		as.play(animator).with(animatorX).with(animatorY);
		as.setDuration(1000);
		as.start();
		// If no ad time has been saved yet, the default 0 lets the first reveal qualify for an ad.
		long last=shp.getLong("adShowTime_other1", 0);
		// 2160000 ms is 36 minutes. The new time is saved before the ad loads, so the next ad
		// waits the full interval even if this load fails.
		if (AppApplication.adsEnabled
				&& System.currentTimeMillis() - last > 2160000) {
			shp.edit().putLong("adShowTime_other1", System.currentTimeMillis())
					.commit();
			AdHelper.loadFullScreenAd(this, "YOUR_AD_SLOT_ID");
		}
	}
	private void initViews(){
		StatusBarHelper.setLightStatusBar(this, true);
		titleText=(TextView)findViewById(R.id.txt_title);
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.image_add).setOnClickListener(this);
		findViewById(R.id.image_add).setOnClickListener(this);
		findViewById(R.id.layout_xipai).setOnClickListener(this);
		findViewById(R.id.voice_switch).setOnClickListener(this);
		findViewById(R.id.layout_chose_card_style).setOnClickListener(this);
		resultText=(TextView)findViewById(R.id.txt_result);
		resultHint=(TextView)findViewById(R.id.txt_result1);
		showLayout = findViewById(R.id.layout_show);
		cardsView = (CardsView) findViewById(R.id.cardview);
		voiceIcon=(ImageView)findViewById(R.id.voice_icon);
		chosenImage=(ImageView)findViewById(R.id.image_chose);
		voiceDesc=(TextView)findViewById(R.id.voice_desc);
		findViewById(R.id.voice_switch).setOnClickListener(this);
		
		// CoinsActivity uses the same "user" preferences file, so the key names must stay
		// different between the two screens.
		shp=getSharedPreferences("user", MODE_PRIVATE);
		cardsView.setClickListentr(new CardResultListener(this));
		int flag=shp.getInt("cardvoice", 0);
		setVoiceIcon(flag);
		// The saved style is used directly as an index into ids, so it must be between 0 and 4.
		int index=shp.getInt("cardstyle", 0);
		Bitmap bitmap=AppUtils.getBitmap(this, ids[index]);
		chosenImage.setImageBitmap(bitmap);
		cardsView.setBitmap(bitmap);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		initViews();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means a question picked in ItemChoseActivity appears as soon
		// as the user returns.
		ItemBean item=ItemStore.loadChoice(this);
		titleText.setText(item.title);
		this.resultHint.setText("");
		// Copies the tag list into an array because setItems takes an array.
		String[] items = new String[item.tags.size()];
		for (int i = 0; i < item.tags.size(); i++) {
			items[i] = item.tags.get(i);
		}
		// Hides the previous result before the cards are reset for a new round.
		showLayout.setVisibility(View.GONE);
		cardsView.setItems(items);
		cardsView.reset();
		playShuffleSound();
	}
	private void setVoiceIcon(int flag){
		if(flag==0){
			voiceIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.voice_on));
			this.voiceDesc.setText("音效已开启");
		}else{
			voiceIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.voice_off));
			voiceDesc.setText("音效已关闭");
		}
	}
	private void playShuffleSound() {
		try {
			int flag = shp.getInt("cardvoice", 0);
			// Each shuffle releases the last player and makes a new one. Muted playback still
			// starts, so the voice switch can unmute it while it plays.
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, R.raw.card);
			if (flag == 1) {
				mediaPlayer.setVolume(0, 0);
			}
			 mediaPlayer.start();
		} catch (Exception e){
		
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The five style cases and the popup case work together. The popup builds image views
		// tagged 0 to 4 and routes their clicks back to this method.
		switch (v.getId()) {
		case R.id.layout_xipai:
			this.resultHint.setText("");
			showLayout.setVisibility(View.GONE);
			cardsView.reset();
			playShuffleSound();
			break;
		case R.id.voice_switch:
		{
			// Flips the saved setting. Going from 0 mutes the sound that is playing now and saves
			// 1; going from 1 restores the volume and saves 0.
			int flag=shp.getInt("cardvoice", 0);
			if(flag==0){
				this.setVolume(0);
				flag=1;
			}else{
				this.setVolume(1);
				flag=0;
			}
			shp.edit().putInt("cardvoice", flag).commit();
			setVoiceIcon(flag);
			break;
		}
		case R.id.t1:
		case R.id.t2:
		case R.id.t3:
		case R.id.t4:
		case R.id.t5:
			pop.dismiss();
			// The tag was set to the image's array position when the popup was built, so style is
			// the matching index into ids.
			int style=(Integer)v.getTag();
			// Saving the style means initViews shows the same card back the next time the screen
			// is created.
			shp.edit().putInt("cardstyle", style).commit();
			Bitmap b=AppUtils.getBitmap(this, ids[style]);
			chosenImage.setImageBitmap(b);
			cardsView.setBitmap(b);
			break;
		case R.id.layout_chose_card_style:

			// Each tap builds a new popup and replaces pop; the style cases dismiss whichever
			// popup is currently shown.
			LayoutInflater lif = LayoutInflater.from(this);
			View poplayout = lif.inflate(R.layout.pop_chose_card_style, null,
					false);

			imgs[0] = (ImageView) poplayout.findViewById(R.id.t1);
			imgs[1] = (ImageView) poplayout.findViewById(R.id.t2);
			imgs[2] = (ImageView) poplayout.findViewById(R.id.t3);
			imgs[3] = (ImageView) poplayout.findViewById(R.id.t4);
			imgs[4] = (ImageView) poplayout.findViewById(R.id.t5);

			for (int i = 0; i < imgs.length; i++) {
				imgs[i].setTag(i);
				imgs[i].setOnClickListener(this);
			}
			// Makes the popup as wide as the screen and focusable, and anchors it just below the
			// tapped view.
			pop = new PopupWindow(poplayout, AppUtils.getScreenWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.showAsDropDown(v, 0, 0);
			break;
		case R.id.image_add:
			// Opens question selection. onResume loads the chosen question when the user comes
			// back.
			Intent i = new Intent(this, ItemChoseActivity.class);
			startActivity(i);
			break;
		}
	}
	/**
	 * Changes the volume only while a sound is playing. A finished or missing player is left
	 * alone, and the next shuffle reads the saved flag instead.
	 */
	public void setVolume(int vol) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.setVolume(vol, vol);
			}
		} catch (Exception e) {
			
		}
	}
}
