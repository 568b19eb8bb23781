/*
 * Draws one rotated sprite for the current trail point of a path built from text items, using one
 * of six style bitmaps. setData loads the style bitmap, keeps the labels and appends interpolated
 * TrailPoints to points. onDraw draws only currentPoint, which this class never assigns, and draws
 * nothing while it is null. Each draw builds a fresh square bitmap holding the sprite rotated by
 * the point's degree, while startSpin hands the view and a listener to BobingRollThread.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.AppUtils;

import app.dice.view.RollListener;

import app.effect.BobingRollThread;

import com.welvavo.wnxjddz.R;

import java.util.ArrayList;
import java.util.List;

public class BobingView extends View {
	public Bitmap currentBitmap;
	public List<TrailPoint> points = new ArrayList<>();
	public String[] labels;
	public TrailPoint currentPoint;

	public BobingView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public static void selectStyle(BobingView view, int position) {
		view.loadStyleBitmap(position);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		drawPoint(currentPoint, canvas, w, h, currentBitmap);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height follows width at a fixed ratio: a width of 1000 gives a height of 939.
		setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / 1.064133f));
	}

	/**
	 * Positions 0 to 5 pick one of six sprites; any other value leaves currentBitmap as it was.
	 */
	private void loadStyleBitmap(int position) {
		switch (position) {
			case 0:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb1);
				break;
			case 1:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb2);
				break;
			case 2:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb3);
				break;
			case 3:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb4);
				break;
			case 4:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb5);
				break;
			case 5:
				currentBitmap = AppUtils.getBitmap(getContext(), R.mipmap.bb6);
				break;
		}
	}

	/**
	 * The points list is never cleared here, so a second call appends its path after the first.
	 */
	public void setData(String[] items, int style) {
		loadStyleBitmap(style);
		labels = items;
		buildPath(items, points);
	}

	// Each item is "x@y@degree"; intermediate points are inserted every 30 degrees between neighbours
	private void buildPath(String[] items, List<TrailPoint> points) {
		// Works on neighbouring pairs, so fewer than two items add no points; each item needs at
		// least three fields or parsing throws.
		for (int i = 0; i < items.length - 1; i++) {
			String[] curArray = items[i].split("@");
			String[] nextArray = items[i + 1].split("@");
			int thisDegree = Integer.parseInt(curArray[2]);
			int nextDegree = Integer.parseInt(nextArray[2]);
			float x1 = Float.parseFloat(curArray[0]);
			float x2 = Float.parseFloat(nextArray[0]);
			float y1 = Float.parseFloat(curArray[1]);
			float y2 = Float.parseFloat(nextArray[1]);
			int delta = nextDegree - thisDegree;
			// A turn of 90 degrees gives 3 steps, at 0, 30 and 60 degrees. A turn under 30 degrees
			// still gives 1, so the item's own point is kept.
			int stepCount = Math.max(1, Math.abs(delta) / 30);
			float stepX = (x2 - x1) / stepCount;
			float stepY = (y2 - y1) / stepCount;
			for (int j = 0; j < stepCount; j++) {
				TrailPoint p = new TrailPoint();
				// The second field of each item goes into the point's x and the first into its y.
				p.x = j * stepY + y1;
				p.y = j * stepX + x1;
				p.degree = thisDegree + (delta > 0 ? 30 : -30) * j;
				// Per-step time is 90 for exactly 21 items, else 170, split by integer division:
				// 170 over 3 steps gives 56.
				p.duration = (items.length == 21 ? 90 : 170) / stepCount;
				points.add(p);
			}
			// The closing point is added once, after the last pair, and its duration stays 0.
			if (i + 1 == items.length - 1) { // 如果是循环到最后一个点
				TrailPoint p = new TrailPoint();
				p.x = y2;
				p.y = x2;
				p.degree = nextDegree;
				points.add(p);
			}
		}
	}

	private void drawPoint(TrailPoint p, Canvas canvas, int w, int h, Bitmap tempBitmap) {
		if (p == null)
			return;
		// The sprite box is 10% of the view width wide and slightly taller: a 1000 px width gives
		// 100 by 102.
		int xBack = (int) (w * 0.1f);
		int yBack = (int) (w * 0.1f / 0.9767442f);
		final Bitmap bitmap = rotateBitmap(xBack, yBack, tempBitmap, p.degree);

		RectF desBack = new RectF();
		// Point coordinates are fractions of the view size, moved up and left by fixed dp offsets.
		desBack.left = p.x * w - AppUtils.dpToPx(getContext(), 10);
		desBack.top = p.y * h - AppUtils.dpToPx(getContext(), 35);
		desBack.right = desBack.left + bitmap.getWidth();
		desBack.bottom = desBack.top + bitmap.getHeight();
		canvas.drawBitmap(bitmap, null, desBack, null);
	}

	private Bitmap rotateBitmap(int w, int h, Bitmap tempBitmap, int degree) {
		// The square side is the box diagonal, so the sprite fits at any angle: 100 by 102 gives
		// 142.
		int max = (int) Math.sqrt(w * w + h * h);
		Bitmap bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.rotate(degree, max / 2, max / 2);
		RectF desBack = new RectF();
		desBack.left = (max - w) / 2;
		desBack.top = (max - h) / 2;
		desBack.right = desBack.left + w;
		desBack.bottom = desBack.top + h;
		canvas.drawBitmap(tempBitmap, null, desBack, null);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Each call starts a new thread with this view and the listener.
	 */
	public void startSpin(RollListener listener) {
		new BobingRollThread(this, listener).start();
	}

	public class TrailPoint {
		public float x;
		public float y;
		public int degree;
		public int duration;

		@Override
		public String toString() {
			return "MyPoint{" +
					"x=" + x +
					", y=" + y +
					", degree=" + degree +
					", duration=" + duration +
					'}';
		}
	}
}
