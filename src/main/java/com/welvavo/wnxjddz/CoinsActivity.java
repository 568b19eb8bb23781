/*
 * Runs the coin-toss screen. Tapping the coin image asks FlipImgEffectView to flip, passing the
 * preferences, and plays a coin sound. The coin style and the sound switch are saved in the "user"
 * preferences under "coinstyle" and "coinvoice", where 0 means on and 1 means muted. A style is
 * chosen from a popup of three images whose tags are indexes into coininds.
 */
package com.welvavo.wnxjddz;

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

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;

import com.welvavo.wnxjddz.myviews.FlipImgEffectView;

/**掷硬币页面*/
public class CoinsActivity extends BaseActivity {
	public ImageView voiceIcon,chosenImage,shakeImage;
	public TextView voiceDesc;
	public PopupWindow pop;
	public FlipImgEffectView flipView;
	public SharedPreferences shp;
	/**
	 * Holds the most recent toss sound. It is replaced on each toss and released in onDestroy.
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
	public ImageView[] imgs=new ImageView[3];
	/**
	 * These are the three coin images. The saved "coinstyle" value and the popup tags 0 to 2 are
	 * indexes into this array.
	 */
	public int[] coininds={R.mipmap.coin1_on,R.mipmap.coin2_on,R.mipmap.coin3_on};
	private void initViews(){
		StatusBarHelper.setLightStatusBar(this, true);
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.layout_chose_coin_style).setOnClickListener(this);
		voiceIcon=(ImageView)findViewById(R.id.voice_icon);
		chosenImage=(ImageView)findViewById(R.id.image_chose);
		voiceDesc=(TextView)findViewById(R.id.voice_desc);
		shakeImage=(ImageView)findViewById(R.id.image_shake);
		shakeImage.setOnClickListener(this);
		findViewById(R.id.voice_switch).setOnClickListener(this);
		flipView=(FlipImgEffectView)findViewById(R.id.flipImgEffectView);
		
		shp=getSharedPreferences("user", MODE_PRIVATE);
		
		// The saved style is used directly as an index, so it must be between 0 and 2.
		int style=shp.getInt("coinstyle", 0);
		Bitmap b=AppUtils.getBitmap(this, coininds[style]);
		chosenImage.setImageBitmap(b);
		flipView.setCoinStyle(style);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coins);
		initViews();
		// This must run after initViews, because it needs shp and the voice views set up there.
		setVoiceIcon();
	}
	
	private void setVoiceIcon(){
		int flag=shp.getInt("coinvoice",  0);
		if(flag==0){
			voiceIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.voice_on));
			this.voiceDesc.setText("音效已开启");
		}else{
			voiceIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.voice_off));
			voiceDesc.setText("音效已关闭");
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.voice_switch:
		{
			// Flips the saved setting. Going from 0 mutes the sound that is playing now and saves
			// 1; going from 1 restores the volume and saves 0.
			int flag=shp.getInt("coinvoice", 0);
			if(flag==0){
				this.setVolume(0);
				flag=1;
			}else{
				this.setVolume(1);
				flag=0;
			}
			shp.edit().putInt("coinvoice", flag).commit();
			setVoiceIcon();
			break;
		}
		case R.id.image_shake:
			// The flip starts before the sound is set up, so if the sound fails and its error is
			// caught, the toss still happens.
			flipView.startFlip(v, shp);
			try {
				int flag = shp.getInt("coinvoice", 0);
				// Each toss releases the last player and makes a new one. Muted playback still
				// starts, so the switch can unmute it mid-play.
				if (mediaPlayer != null) mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(this, R.raw.coins);
				if (flag == 1) {
					mediaPlayer.setVolume(0, 0);
				}
				mediaPlayer.start();
			} catch (Exception e) {

			}
			break;
		case R.id.t1:
		case R.id.t2:
		case R.id.t3:
			pop.dismiss();
			// The tag was set to the image's array position when the popup was built, so style is
			// the matching index into coininds.
			int style=(Integer)v.getTag();
			Bitmap b=AppUtils.getBitmap(this, coininds[style]);
			chosenImage.setImageBitmap(b);
			flipView.setCoinStyle(style);
			// Saving the style means initViews shows the same coin the next time the screen is
			// created.
			shp.edit().putInt("coinstyle", style).commit();
			break;
		case R.id.layout_chose_coin_style:
			// Each tap builds a new popup and replaces pop; the style cases dismiss whichever
			// popup is currently shown.
			LayoutInflater lif = LayoutInflater.from(this);
			View poplayout = lif.inflate(R.layout.pop_chose_coin_style, null,
					false);
			
			imgs[0] = (ImageView) poplayout.findViewById(R.id.t1);
			imgs[1] = (ImageView) poplayout.findViewById(R.id.t2);
			imgs[2] = (ImageView) poplayout.findViewById(R.id.t3);
			
			for (int i = 0; i < imgs.length; i++) {
				imgs[i].setTag(i);
				imgs[i].setOnClickListener(this);
			}
			pop = new PopupWindow(poplayout, AppUtils.getScreenWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.showAsDropDown(v, 0, 0);
			
			break;
		}
	}
	/**
	 * Changes the volume only while a sound is playing. A finished or missing player is left
	 * alone, and the next toss reads the saved flag.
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
