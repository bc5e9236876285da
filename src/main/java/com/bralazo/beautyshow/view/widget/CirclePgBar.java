/*
 * A circular progress indicator that draws a full track ring, a white arc over it for the current
 * progress, and the progress as a percentage in the centre. The paints and the text baseline
 * offset are prepared once in the constructor. onMeasure derives the ring radius from the measured
 * width, and the arc's bounding square is built lazily on the first draw. setmProgress stores a
 * value out of 100 and requests a redraw.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.AppUtils;

public class CirclePgBar extends View {

    private Paint progressPaint;
    private Paint textPaint;
    private int progress = 0;
    private Context context;
    private float radius;
    private int maxProgress = 100;
    private Paint trackPaint;
    private RectF arcBounds;
    private int viewHeight;
    private int viewWidth;
    private float strokeWidth;  //圆环宽度
    private float halfStroke;  //圆环宽度的一半
    private float textOffset;   //文字垂直居中的基线偏移
    private int progressMax = 100;

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public CirclePgBar(Context context) {
        this(context, null);
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // The ring thickness is 4dp in pixels, shared by the track and progress paints.
        strokeWidth = AppUtils.dpToPx(context, 4);
        halfStroke = strokeWidth / 2;

        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.color_4DFFFFFF));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(AppUtils.spToPx(context, 14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Distance from the vertical centre to the text baseline. Example: top -20 and bottom 5
        // give 25 / 2 - 5 = 7.5, so drawing at centre + 7.5 centres the glyph box.
        textOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        // Example: width 200 and stroke 12 give radius 88. The stroke is centred on that circle,
        // so the ring's outer edge is at 94, leaving 6px inside the view.
        radius = viewWidth / 2 - strokeWidth;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureArcBounds();
        // The float cast avoids integer division, so progress 25 of 100 sweeps 90 degrees;
        // progress is not clamped.
        float sweepAngle = (float) progress / progressMax * 360;
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, trackPaint);
        // A start angle of -90 begins the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        canvas.drawText(progress + "%", viewWidth / 2, viewHeight / 2 + textOffset, textPaint);
    }

    public int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // wrap_content takes the largest size the parent allows; unspecified specs size to the
        // ring's diameter plus one stroke, using the radius from the previous measure pass.
        if (mode == MeasureSpec.UNSPECIFIED) {
            // On the first pass radius is still 0, so this yields just strokeWidth.
            size = (int) (radius * 2 + strokeWidth);
        }
        //如果match_parent或者具体的值，直接返回测量值
        return size;
    }

    private void ensureArcBounds() {
        // Built once from the size and radius at the first draw, so a later size change keeps the
        // original square.
        if (arcBounds == null) {
            arcBounds = new RectF();
            // A square with side twice the radius, centred in the view, so the arc lies on the
            // track circle.
            int initX = (int) (radius * 2);
            int marL = (viewWidth - initX) / 2;
            int marT = (viewHeight - initX) / 2;
            arcBounds.set(marL, marT, marL + initX, marT + initX);
        }
    }

    public void setmProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
