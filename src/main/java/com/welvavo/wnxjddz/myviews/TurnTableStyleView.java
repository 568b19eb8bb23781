/*
 * Draws a square style thumbnail for a turntable, with a white ring around it while chosen. The
 * background starts as the first style; setChose sets the chosen flag, reloads the background for
 * styleIndex and redraws.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.AppUtils;

import com.welvavo.wnxjddz.R;

public class TurnTableStyleView extends View {
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean chosen;
	public Bitmap background;
	public int styleIndex;
	public TurnTableStyleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
	background=AppUtils.getBitmap(context, R.mipmap.turn1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The stroke is 4% of the width and the radius is half the width less 2%, so the ring's
		// outer edge meets the view's edge: 200 px gives an 8 px stroke on radius 96.
		paint.setStrokeWidth(getWidth() * 0.04f);
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(background, null, rectF, null);
		if (chosen) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - getWidth() * 0.02f, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	public void setChose(boolean chosen) {
		this.chosen = chosen;
		// styleIndex is read only here, so a new index shows only after the next setChose call;
		// values outside 0 to 4 keep the current bitmap.
		switch (styleIndex){
			case 0:
				background=AppUtils.getBitmap(getContext(), R.mipmap.turn1);
				break;
			case 1:
				background=AppUtils.getBitmap(getContext(), R.mipmap.turn2);
				break;
			case 2:
				background=AppUtils.getBitmap(getContext(), R.mipmap.turn3);
				break;
			case 3:
				background=AppUtils.getBitmap(getContext(), R.mipmap.turn4);
				break;
			case 4:
				background=AppUtils.getBitmap(getContext(), R.mipmap.turn5);
				break;

		}

		invalidate();
	}
}
