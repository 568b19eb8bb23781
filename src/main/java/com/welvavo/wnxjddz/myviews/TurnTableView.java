/*
 * Draws a wheel with one equal sector per label, colours the sectors from a palette chosen by
 * type, and writes each label inside its sector. The first draw after construction or setData lays
 * the label text out into lines and caches them in sectors. Every sector and label is rotated by
 * angle plus offsetAngle. spin plays a sound and starts a value animator whose update and end
 * listeners are built with this view. setData clears the rotation state and forces a fresh text
 * layout on the next draw.
 */
package com.welvavo.wnxjddz.myviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.effect.TurnTableAngleUpdater;
import app.effect.TurnTableEndListener;

import com.welvavo.wnxjddz.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends View {


    /**
     * Lays one label out as lines stacked from the outer edge toward the centre. startRadius is the
     * starting distance from the centre, and the layout goes back to it whenever it restarts at a
     * smaller font.
     */
    class SectorLabel {

        public SectorLabel(String _text, float _startRadius) {
            this.text = _text;
            this.startRadius = _startRadius;
        }

        public List<LabelLine> lines = new ArrayList<>();
        public String text;
        public float startRadius;

        /**
         * Runs the layout on the given label and returns whatever layoutLines returns.
         */
        public static int layoutText(SectorLabel el, String text, Paint p, float radius, float minRadius, float posX, float posY) {
            return el.layoutLines(text, p, radius, minRadius, posX, posY);
        }

        /**
         * Trims characters off the end of text until its measured width fits maxWidth, stores the
         * trimmed line and returns how many characters were cut. For "ABCDE" where only "ABC"
         * fits, it returns 2, so the caller lays out "DE" on the next line. The empty-text check
         * returns 0 with no line added, which also ends the caller's loop.
         */
        private int addLine(Paint p, String text, float maxWidth, float posX, float posY, float radius) {
            float len = p.measureText(text);
            int i;
            for (i = 0; len > maxWidth; ++i) {
                if ("".equals(text)) {
                    return 0;
                }
                text = text.substring(0, text.length() - 1);
                len = p.measureText(text);
            }
            LabelLine line = new LabelLine();
            line.text = text;
            PointF pos = new PointF();
            // drawText starts at x, so x is the centre minus half the line width; y sits radius
            // above the centre, which after the canvas rotation lands inside the sector.
            pos.x = posX - len / 2;
            pos.y = posY - radius;
            line.position = pos;
            lines.add(line);
            return i;
        }

        /**
         * The width allowed at a given distance from the centre is 2 * radius * tan(half the
         * sector angle less 5 degrees), so lines get narrower as they move inward. For 4 labels
         * the sector is 90 degrees and the half angle is 42.5 degrees, so at radius 100 a line may
         * be about 183 px wide. The sector count comes from the enclosing view's labels.
         */
        private int layoutLines(String text, Paint p, float radius, float minRadius, float posX, float posY) {
            //计算楔形上部文字显示区域宽度
            float sectorAngle = 360f / labels.length;
            double angle = (sectorAngle - 5) / 2f;
            angle = angle * (Math.PI / 180);
            double maxWidth = radius * Math.tan(angle);
            //计算楔形上部文字各个单行文本的y轴偏移量，展开每行字符间距加上2像素
            Paint.FontMetrics fm = p.getFontMetrics();
            float lineSpace = fm.descent - fm.ascent + 2;
            int i = addLine(p, text, (float) (2 * maxWidth), posX, posY, radius);
            // Each pass moves one line height inward and lays out the characters the previous line
            // dropped. The loop ends when a line fits whole.
            while (i > 0) {
                radius -= lineSpace;
                //如果上部显示区域无法显示完整文本，则缩小字号并重新显示
                if (radius <= minRadius) {
                    radius = startRadius;
                    text = this.text;
                    p.setTextSize(p.getTextSize() - 2);
                    maxWidth = radius * Math.tan(angle);
                    fm = p.getFontMetrics();
                    lineSpace = fm.descent - fm.ascent + 2;
                    lines.clear();
                    i = addLine(p, text, (float) (2 * maxWidth), posX, posY, radius);
                } else {
                    maxWidth = radius * Math.tan(angle);
                    // Keeps the last i characters, which are the ones addLine cut from the
                    // previous line.
                    text = text.substring(text.length() - i);
                    i = addLine(p, text, (float) (2 * maxWidth), posX, posY, radius);
                }
            }
            // The laid-out result is in the lines list, not in this return value.
            return 0;
        }


    }


    /**
     * One laid-out line: its text and the left and baseline point where it is drawn before
     * rotation.
     */
    class LabelLine {
        public PointF position;
        public String text;
    }


    public TurnTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both bitmaps are decoded once here, and onDraw scales them into rectangles on every
        // frame.
        lineBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.line);
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.circle);
    }

    public ValueAnimator spinAnimator;
    public Bitmap lineBitmap;
    public Bitmap circleBitmap;
    /**
     * onDraw adds this, together with offsetAngle, to the rotation of every sector and label.
     */
    public float angle;
    /**
     * True once the label layout is cached in sectors; setData clears it so the next draw rebuilds
     * the layout.
     */
    public boolean labelsBuilt;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] defaultPalette = new int[]{-47803, -12726273};
    public int[] warmPalette = new int[]{-3206366, -712147, -443836, -44967};
    public int[] coralPalette = new int[]{-566869, -35908, -26168, -20268};
    public int[] hackerPalette = new int[]{-4723825, -2887071, -1137, -5767242};
    public int[] coolPalette = new int[]{-16159271, -13531680, -11495453, -9261072};
    public String[] labels = new String[]{"自助餐", "大排档", "泡面", "川菜", "自助餐自助餐自助餐自助餐自助餐自助餐", "大排档", "泡面"};
    //扇形区域数组
    public SectorLabel[] sectors = new SectorLabel[labels.length];
    public int type;//色系类别 0：默认 1：暖色系 2：珊瑚色系 3：冷色系 4：黑客色系
    public float offsetAngle;
    public float pendingAngle;
    public MediaPlayer player;

    /**
     * The last spin's sound player goes with the view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) player.release();
    }

    //播放旋转音效
    private void playSpinSound() {
        try {
            // A stored turntablevoice of 1 sets both volumes to 0; any other value plays at the
            // default volume. Every exception here is swallowed, so a sound failure does not stop
            // spin from starting the animation.
            int voice = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("turntablevoice", 0);
            // Releases the previous spin's player before replacing it, so at most one player is
            // held.
            if (player != null) player.release();
            player = MediaPlayer.create(getContext(), R.raw.turntabale);
            if (voice == 1) {
                player.setVolume(0, 0);
            }
            player.start();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The wheel fits the smaller side and is centred. For a 1000 px square, padding is 80 and
        // wheelRadius is (1000 - 160) / 2 = 420.
        int originalSize = Math.min(getWidth(), getHeight());
        int radius = originalSize;
        int wid = getWidth();
        int hei = getHeight();
        RectF normalRectF = new RectF();
        normalRectF.left = (wid - radius) / 2;
        normalRectF.top = (hei - radius) / 2;
        normalRectF.right = wid - normalRectF.left;
        normalRectF.bottom = hei - normalRectF.top;
        float padding = radius * 0.08f;
        float wheelRadius = (normalRectF.width() - 2 * padding) / 2;
        float sectorAngle = 360f / labels.length;
        canvas.save();
        //线条图宽高值
        float lineWidthValue = 1.0f * lineBitmap.getWidth() / lineBitmap.getHeight();
        float lineHeight = (wheelRadius * 0.75f);
        float lineWidth = lineWidthValue * lineHeight;
        RectF lineTopRectf = new RectF();
        lineTopRectf.left = normalRectF.centerX() - lineWidth / 2f;
        lineTopRectf.top = normalRectF.centerY() - wheelRadius;
        lineTopRectf.right = normalRectF.centerX() + lineWidth / 2f;
        lineTopRectf.bottom = lineTopRectf.top + lineHeight;
        //扇形rectf
        RectF sectorRectF = new RectF(normalRectF.left + padding, normalRectF.top + padding, normalRectF.right - padding, normalRectF.bottom - padding);
        for (int i = 0; i < labels.length; i++) {
            canvas.save();
            //Canvas旋转画布操作
            canvas.rotate(i * sectorAngle + angle + offsetAngle, normalRectF.centerX(), normalRectF.centerY());
            int[] palette = null;
            // Only types 0 to 4 pick a palette, and any other value leaves it null. Case 3 selects
            // coolPalette and case 4 selects hackerPalette.
            switch (type) {
                case 1:
                    palette = warmPalette;
                    break;
                case 2:
                    palette = coralPalette;
                    break;
                case 3:
                    palette = coolPalette;
                    break;
                case 4:
                    palette = hackerPalette;
                    break;
                case 0:
                    palette = defaultPalette;
                    break;
            }
            // Colours repeat in a cycle; with the two-colour default palette the sectors alternate
            // between its two entries.
            sectorPaint.setColor(palette[i % palette.length]);
            canvas.drawArc(sectorRectF, 270, 360f / labels.length, true, sectorPaint);
            canvas.drawBitmap(lineBitmap, null, lineTopRectf, textPaint);
            canvas.restore();
        }

        //计算并缓存各扇形区域的文字布局信息
        if (!labelsBuilt) {
            labelsBuilt = true;
            // The starting font is one tenth of the wheel radius, 42 px for a radius of 420.
            textPaint.setTextSize(wheelRadius * 0.1F);
            float max = 0;
            int maxIdx = 0;
            for (int i = 0; i < labels.length; i++) {
                float v = textPaint.measureText(labels[i]);
                if (v > max) {
                    max = v;
                    maxIdx = i;
                }
            }
            // Labels are laid out starting from the widest and wrapping round by modulo, so any
            // font reduction needed by the widest carries into the others through the shared
            // textPaint. With 7 labels and the widest at index 4, the order is 4, 5, 6, 0, 1, 2,
            // 3.
            for (int i = 0; i < labels.length; i++) {
                SectorLabel el = new SectorLabel(labels[maxIdx % labels.length], wheelRadius * 0.65f);
                sectors[maxIdx % labels.length] = el;
                //首先layoutText方法判断labels内扇区是否文字过多会超出底部位置
                SectorLabel.layoutText(el, labels[maxIdx % labels.length], textPaint, wheelRadius * 0.65f, wheelRadius * 0.35f, normalRectF.centerX(), normalRectF.centerY());
                maxIdx++;
            }
        }
        //绘制文字
        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < labels.length; i++) {
            canvas.save();
            // The extra half sector puts each label on its sector's centre line, where the
            // layout's centring at posX applies.
            canvas.rotate(sectorAngle / 2f + i * sectorAngle + angle + offsetAngle, normalRectF.centerX(), normalRectF.centerY());
            //扇形内部绘制文字
            SectorLabel info = sectors[i];
            for (int j = 0; j < info.lines.size(); j++) {
                LabelLine line = info.lines.get(j);
                canvas.drawText(line.text, line.position.x, line.position.y, textPaint);
            }
            canvas.restore();
        }
        //绘制中心圆 遮盖线条
        canvas.drawBitmap(circleBitmap, null, normalRectF, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Height is forced to the measured width, so the view is square.
        setMeasuredDimension(w, w);
    }

    /**
     * The new array is stored as given. sectors is resized to match because the layout fills one
     * slot per label.
     */
    public void setData(String[] listlabels) {
        angle = 0f;
        offsetAngle = 0f;
        pendingAngle = 0f;
        labelsBuilt = false;
        labels = listlabels;
        sectors = new SectorLabel[labels.length];
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Applies status to both channels, and only while a sound is playing; exceptions are
     * swallowed.
     */
    public void setVolume(int status) {
        try {
            if (player != null && player.isPlaying()) {
                player.setVolume(status, status);
            }
        } catch (Exception ex) {
        }
    }

    public void spin(final TextView resultText, final View startzp) {
        resultText.setText("？？？");
        // The rotation reached by the last spin is added into offsetAngle, so onDraw keeps that
        // part of the turn while angle takes new values.
        if (angle != 0) {
            offsetAngle += angle;
        }
        playSpinSound();
        // The value runs from 0 to 3 plus a random fraction below 1 over 7 seconds, easing in and
        // out, so each run ends at a different value.
        spinAnimator = ValueAnimator.ofFloat(0f, 1.0f, 2.0f, 3.0f, 3.0f + (float) Math.random());
        spinAnimator.setDuration(7000);
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimator.addUpdateListener(new TurnTableAngleUpdater(this));
        spinAnimator.addListener(new TurnTableEndListener(this, resultText, startzp));
        spinAnimator.start();
    }

}
