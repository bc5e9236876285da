/*
 * Draws a circular download indicator: a full base ring, then, once progress is positive, a
 * clockwise arc from the top whose length is progress/totalProgress and, optionally, the
 * percentage centred inside. Sizes, colours and the total come from XML attributes read once in
 * the constructor, and the paints are built from them. setProgress stores the value and schedules
 * a redraw; setmTotalProgress only changes the total used by the next draw.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralazo.beautyshow.Attrs;

/**
 * 下载圆弧
 */
public class DownloadProgressView extends View {
    //圆环的大小
    private float radius;
    //圆弧宽度
    private float strokeWidth;
    //圆弧颜色
    private int arcColor;
    //进度条颜色
    private int progressColor;
    //textView 颜色
    private int textColor;
    //总进度
    private int totalProgress;
    //当前进度
    private int progress;
    //画笔
    private Paint arcPaint;
    //文字画笔
    private Paint textPaint;
    //圆心坐标
    private int centerX;
    private int centerY;
    //文字的宽度和高度
    private float textWidth;
    private float textHeight;
    //外圈半径
    private float outerRadius;
    //底圆画笔
    private Paint circlePaint;

    private boolean showText;
    private int circleColor;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Attrs.Styleable.DownloadProgressView, 0, 0);
        // Attributes are read by position in the styleable array; an absent attribute falls back
        // to the default shown, e.g. a radius of 300 px and a stroke of 20 px.
        radius = typedArray.getDimension(2, 300);
        strokeWidth = typedArray.getDimension(5, 20);
        arcColor = typedArray.getColor(1, Color.BLUE);
        progressColor = typedArray.getColor(3, Color.RED);
        totalProgress = typedArray.getInt(7, 100);
        textColor = typedArray.getColor(6, Color.WHITE);
        circleColor = typedArray.getColor(0, Color.WHITE);
        showText = typedArray.getBoolean(4, true);
        typedArray.recycle();

        // With those defaults the ring's path lies at 300 + 20 = 320 px from the centre.
        outerRadius = radius + strokeWidth;
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(progressColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // 12 sp-like size in pixels, rounded: density 2.625 gives 31.5 + 0.5, truncated to 32.
        int textSize = (int) (12 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        textPaint.setTextSize(textSize);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);


        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from ascent to descent, rounded up; onDraw uses a quarter of it to
        // lower the baseline toward the centre.
        textHeight =  (int)Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, so the drawing follows size changes.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // The base ring and the arc share the same path radius and stroke width, so the arc covers
        // the ring exactly.
        canvas.drawCircle(centerX, centerY, radius + strokeWidth, circlePaint);
        // At zero progress only the base ring is drawn.
        if(progress > 0){
            RectF rectF = new RectF();
            rectF.left = (centerX - outerRadius);
            rectF.top = (centerY - outerRadius);
            rectF.right = outerRadius * 2 + (centerX - outerRadius);
            rectF.bottom = outerRadius * 2 + (centerY - outerRadius);

            // Starts at -90 degrees (12 o'clock) and sweeps clockwise: 37 of 120 gives 37/120 ×
            // 360 ≈ 111 degrees.
            canvas.drawArc(rectF, -90, ((float) progress) / totalProgress * 360, false, arcPaint);

            if (showText) {
                // The percentage is truncated, not rounded: 37 of 120 is 30.83, shown as "30%".
                String text = ((int) (progress * 1f / totalProgress * 100)) + "%";
                textWidth =   textPaint.measureText(text,0,text.length());
                canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate also works when called off the UI thread, such as from a download
        // callback.
        postInvalidate();
    }

    /**
     * No redraw is requested here; the new total shows on the next invalidate, such as the next
     * setProgress.
     */
    public void setmTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }
}
