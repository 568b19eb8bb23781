/*
 * Draws three filled concentric circles, light grey outside to white inside, around a centre set
 * by setCenter. Nothing is drawn until setCenter gives an x above zero.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.AppUtils;

public class OutCircleView extends View {
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float radius;
	public float centerX;
	public float centerY;

	public void setCenter(float x, float y) {
		this.centerX = x;
		this.centerY = y;
		invalidate();
	}

	public OutCircleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// The radius comes from the screen width, not the view's size: a 1080 px screen gives 486,
		// so the circles reach 778, 680 and 583 px.
		radius = AppUtils.getScreenWidth(context) * 0.9f / 2;
		paint.setStyle(Paint.Style.FILL);
	}


	@Override
	public void onDraw(Canvas canvas) {
		if (centerX > 0) {
			float x = centerX;
			float y = centerY;
			float r = radius;
			// 外环分三层绘制圆
			paint.setColor(0xfff0f0f0);
			// Drawn largest first so each smaller circle paints over the middle of the one before.
			canvas.drawCircle(x, y, r + 0.6f * r, paint);
			paint.setColor(0xfff6f6f6);
			canvas.drawCircle(x, y, r + 0.4f * r, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, r + 0.2f * r, paint);
		}
	}

}
