/*
 * Draws a coin that turns about its vertical axis and may land on either face. The rotation value,
 * in degrees, sets the 3D turn applied in onDraw; this class only reads it. startFlip runs a
 * 3-second ValueAnimator whose updates go to FlipAngleUpdater and whose lifecycle events go to
 * AdAnimationListener. At each new odd quarter turn, when the coin is edge-on, onDraw may swap the
 * shown face.
 */
package com.welvavo.wnxjddz.myviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import app.effect.AdAnimationListener;
import app.effect.FlipAngleUpdater;

import com.welvavo.wnxjddz.R;

public class FlipImgEffectView extends View {
    public Context context;
    public Matrix matrix;
    public Camera camera;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    public Bitmap currentBitmap;
    public float rotation;
    public float centerX;
    public float centerY;
    public int lastFlipIndex;
    public ValueAnimator animator;

    public FlipImgEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.loadBitmaps();
    }

    private void loadBitmaps() {
        this.frontBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin1_on);
        this.backBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin1_off);
        this.matrix = new Matrix();
        this.camera = new Camera();
        this.currentBitmap = this.frontBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Integer division: a 301 px width puts the centre at 150.
        this.centerX = this.getWidth() / 2;
        this.centerY = this.getHeight() / 2;
        this.camera.save();
        this.camera.rotateY(this.rotation);
        this.camera.getMatrix(this.matrix);
        this.camera.restore();
        // Shifting to the origin first and back afterwards makes the Camera turn happen about the
        // view centre instead of its top-left corner.
        this.matrix.preTranslate(-this.centerX, -this.centerY);
        this.matrix.postTranslate(this.centerX, this.centerY);
        // Quarter-turn index: 100 degrees gives 1 and 280 gives 3; each new odd index has a
        // one-in-two chance to switch faces, so the final face is random.
        int flip = (int) (this.rotation / 90.0F);
        if (flip % 2 != 0 && flip != this.lastFlipIndex) {
            this.lastFlipIndex = flip;
            if (Math.random() > 0.5D) {
                if (this.currentBitmap == this.frontBitmap) {
                    this.currentBitmap = this.backBitmap;
                } else {
                    this.currentBitmap = this.frontBitmap;
                }
            }
        }

        canvas.concat(this.matrix);
        RectF desBack = new RectF();
        // Both axes use the width, so the coin is a square inset 10% from the left and top.
        desBack.left = this.getWidth() * 0.1F;
        desBack.right = this.getWidth() * 0.9F;
        desBack.top = desBack.left;
        desBack.bottom = desBack.right;
        canvas.drawBitmap(this.currentBitmap, null, desBack, null);
    }

    /**
     * Styles other than 0 to 2 keep the current bitmaps but still reset the shown face to the
     * front.
     */
    public void setCoinStyle(int style) {
        switch (style) {
            case 0:
                this.frontBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin1_on);
                this.backBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin1_off);
                break;
            case 1:
                this.frontBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin2_on);
                this.backBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin2_off);
                break;
            case 2:
                this.frontBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin3_on);
                this.backBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.coin3_off);
                break;
        }

        this.currentBitmap = this.frontBitmap;
        this.invalidate();
    }

    public void startFlip(View button, SharedPreferences shared) {
        // The button is disabled here and is not re-enabled in this class; it and the preferences
        // go to AdAnimationListener.
        button.setEnabled(false);
        // The animated value goes once from 0 to 13 over 3000 ms, easing in and out.
        this.animator = ValueAnimator.ofFloat(0.0F, 13.0F);
        this.animator.setDuration(3000);
        this.animator.setRepeatCount(0);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.addUpdateListener(new FlipAngleUpdater(this));
        this.animator.addListener(new AdAnimationListener(this, button, shared));
        this.animator.start();
    }
}
