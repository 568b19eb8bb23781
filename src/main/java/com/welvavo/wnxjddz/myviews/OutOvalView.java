/*
 * Draws three stacked ovals, light grey outside to white inside, each smaller and lower than the
 * last. The view is 0.7 times as tall as it is wide.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/*
外层 球面效果
 */
public class OutOvalView extends View {
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OutOvalView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
//        1.先绘制第一层大椭圆
		paint.setColor(0xfff0f0f0);
		int h = getHeight();
		int w = getWidth();
		RectF rectOut = new RectF();
		// The outer oval reaches past each side of the view by 5% of the width.
		rectOut.left = -w * 0.05f;
		rectOut.right = w - rectOut.left;
		rectOut.top = 0;
		rectOut.bottom = h;
		canvas.drawOval(rectOut, paint);
//		2.绘制第二层
		canvas.save();
		// Scaling about the top centre keeps the smaller ovals centred left to right.
		canvas.translate(0, w * 0.03f);
		canvas.scale(0.8f, 0.8f, w / 2, 0);
		paint.setColor(0xfff6f6f6);
		canvas.drawOval(rectOut, paint);
		// The transforms add up: the third oval is 0.64 of the full size, with its top 0.054 of
		// the width below the view's top, so 54 px for a 1000 px width.
		canvas.translate(0, w * 0.03f);
		canvas.scale(0.8f, 0.8f, w / 2, 0);
		paint.setColor(Color.WHITE);
		canvas.drawOval(rectOut, paint);
		canvas.restore();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 0.7f));
	}
}
