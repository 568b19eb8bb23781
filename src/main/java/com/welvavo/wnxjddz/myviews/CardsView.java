/*
 * Draws a ring of cards dealt around the centre of a square view and lets the user pick one by
 * touch. onDraw draws dealtCount cards from one bitmap, each turned by 360/pieceCount degrees
 * about the centre. Once dealtCount equals pieceCount and nothing is chosen, it stores each card's
 * four rotated corners in pieces. onTouchEvent tests a touch against those corners, records the
 * hit in selectedIndex and reports to the listener. reset clears both counters and posts
 * CardsAnimTask with this view.
 */
package com.welvavo.wnxjddz.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.AppUtils;

import app.core.ItemStore;

import app.effect.CardsAnimTask;

import com.welvavo.wnxjddz.R;

public class CardsView extends View {
	/**
	 * A float so the deal can be partway through; onDraw compares it exactly against pieceCount.
	 */
	public float dealtCount = 0;
	public int pieceCount = 7;
	public int selectedIndex = -1;
	public Bitmap cardBitmap;
	public CardsView.OnItemSelectedListener listener;
	public String[] items = {"自助餐", "大排档", "泡面", "川菜", "自助餐自助餐自助餐自助餐自助餐自助餐", "大排档", "泡面"};
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public CardSlice[] pieces = new CardSlice[pieceCount];

	/**
	 * Replacing the array empties all hit areas until onDraw next sees a full deal with no
	 * selection.
	 */
	public void setItems(String[] items) {
		this.items = items;
		this.pieceCount = items.length;
		pieces = new CardSlice[pieceCount];
	}

	class CardSlice {
		public PointF topLeft;
		public PointF topRight;
		public PointF bottomLeft;
		public PointF bottomRight;
	}

	public void setClickListentr(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public CardsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		cardBitmap = AppUtils.getBitmap(context, R.mipmap.card);
		paint.setColor(Color.BLACK);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int cent_x = w / 2;
		int cent_y = h / 2;
		int radius = (int) (w * 0.9f / 2);
		float aspectRatio = cardBitmap.getWidth() / (float) cardBitmap.getHeight();
		// The card rect sits above the centre, reaching to the circle's top, 0.8 of the radius
		// tall and as wide as the bitmap's aspect ratio gives; each drawn card is this rect
		// rotated.
		final RectF rectF = new RectF(cent_x - radius * 0.8f * aspectRatio / 2, cent_y - radius,
				cent_x + radius * 0.8f * aspectRatio / 2, cent_y - radius + radius * 0.8f);
		// 绘制轮盘
		float step = 360f / pieceCount;
		// dealtCount counts cards dealt, so a fraction still draws the next card: 3.5 draws 4, each
		// turned by one step.
		for (int j = 0; j < dealtCount; j++) {
			canvas.save();
			canvas.rotate(step * j, cent_x, cent_y);
			canvas.drawBitmap(cardBitmap, null, rectF, paint);
			canvas.restore();
		}
		if (dealtCount == pieceCount && selectedIndex == -1) { // 计算每个格子旋转后的坐标位置，用于判定点的位置
			for (int i = 0; i < pieceCount; i++) {
				// With 7 cards, each slice is the base rect's corners turned by i times 51.43
				// degrees.
				CardSlice slice = new CardSlice();
				PointF topLeft = new PointF(rectF.left, rectF.top);
				ItemStore.rotatePoint(topLeft, cent_x, cent_y, step * i);
				slice.topLeft = topLeft;
				PointF topRight = new PointF(rectF.right, rectF.top);
				ItemStore.rotatePoint(topRight, cent_x, cent_y, step * i);
				slice.topRight = topRight;
				PointF bottomLeft = new PointF(rectF.left, rectF.bottom);
				ItemStore.rotatePoint(bottomLeft, cent_x, cent_y, step * i);
				slice.bottomLeft = bottomLeft;
				PointF bottomRight = new PointF(rectF.right, rectF.bottom);
				ItemStore.rotatePoint(bottomRight, cent_x, cent_y, step * i);
				slice.bottomRight = bottomRight;
				pieces[i] = slice;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	/**
	 * Clearing selectedIndex lets onDraw rebuild the hit areas once the new deal is complete.
	 */
	public void reset() {
		dealtCount = 0;
		selectedIndex = -1;
		post(new CardsAnimTask(this));
	}


	public interface OnItemSelectedListener {
		void onItemSelected(String result);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 判断点击是落在哪一个格子上，然后更新selectedIndex的值
		if (selectedIndex == -1) {
			float x = event.getX();
			float y = event.getY();
			for (int i = 0; i < pieces.length; i++) {
				CardSlice slice = pieces[i];
				// Slots stay empty until the deal has been drawn in full.
				if (slice == null) continue;
				float topRightX = slice.topRight.x;
				float topLeftX = slice.topLeft.x;
				float topLeftY = slice.topLeft.y;
				float topRightY = slice.topRight.y;
				float bottomLeftX = slice.bottomLeft.x;
				float bottomRightX = slice.bottomRight.x;
				float bottomRightY = slice.bottomRight.y;
				float bottomLeftY = slice.bottomLeft.y;
				// A point is between the top edge, taken left to right, and the bottom edge, taken
				// right to left, only when both cross products have the same sign.
				if (((topRightX - topLeftX) * (y - topLeftY) - (x - topLeftX) * (topRightY - topLeftY))
						* ((bottomLeftX - bottomRightX) * (y - bottomRightY)
						- (x - bottomRightX) * (bottomLeftY - bottomRightY)) > 0) {
					// The same test against the left and right edges; passing both puts the touch
					// inside the rotated card.
					if (((topLeftX - bottomLeftX) * (y - bottomLeftY)
							- (topLeftY - bottomLeftY) * (x - bottomLeftX))
							* ((bottomRightX - topRightX) * (y - topRightY)
							- (bottomRightY - topRightY) * (x - topRightX)) > 0) {
						// There is no break, so where cards overlap the highest index wins.
						selectedIndex = i;
					}
				}
			}
			// After a hit, touches do nothing until reset; the string reported is picked at random
			// from items, whichever card was hit.
			if (selectedIndex != -1) {
				invalidate();
				if (listener != null) {
					// 在这里抛出运行结果
					listener.onItemSelected(items[(int) (Math.random() * items.length)]);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only the drawing changes here; the hit areas are rebuilt only on a full-deal redraw with
	 * nothing selected.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.cardBitmap = bitmap;
		invalidate();
	}
}
