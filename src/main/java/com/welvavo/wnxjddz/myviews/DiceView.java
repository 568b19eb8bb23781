/*
 * Draws a die in a width-by-width square at the view's top-left corner. While showingFace is true,
 * each draw shows a random one of six face images; otherwise it shows a random one of the
 * preloaded rolling frames. startRoll switches to rolling frames and starts DiceRollThread with
 * this view and the handler; nothing in this class sets showingFace back to true.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.AppUtils;

import app.effect.DiceRollThread;

import com.welvavo.wnxjddz.R;

import java.util.Random;

public class DiceView extends View {
	public int[] faceIds = new int[]{
			R.mipmap.dice1, R.mipmap.dice2, R.mipmap.dice3, R.mipmap.dice4, R.mipmap.dice5, R.mipmap.dice6
	};
	public int[] rollFrameIds = new int[]{
			R.mipmap.dice_f1, R.mipmap.dice_f2, R.mipmap.dice_f3
			, R.mipmap.dice_f4
	};
	public Bitmap[] rollBitmaps = new Bitmap[rollFrameIds.length];
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean showingFace = true;
	public Random random = new Random();



	public DiceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < rollFrameIds.length; i++) {
			rollBitmaps[i] = AppUtils.getBitmap(context, rollFrameIds[i]);
		}
	}

	public void startRoll(Handler handler) {
		showingFace = false;
		new DiceRollThread(this, handler).start();
	}


	@Override
	public void onDraw(Canvas canvas) {
		// 骰子滚动图案
		int w = getWidth();
		RectF rectF = new RectF();
		rectF.right = w;
		rectF.bottom = w;
		if (showingFace) {
			// A new face is picked on every redraw, so any invalidate while showing the face can
			// change it; face bitmaps are loaded on each draw, while roll frames are loaded once
			// in the constructor.
			int faceIndex = random.nextInt(6);
			Bitmap bitmap = AppUtils.getBitmap(getContext(), faceIds[faceIndex]);
			canvas.drawBitmap(bitmap, null, rectF, paint);
		} else {
			int rollIndex = random.nextInt(rollFrameIds.length);
			canvas.drawBitmap(rollBitmaps[rollIndex], null, rectF, paint);
		}
	}

}
