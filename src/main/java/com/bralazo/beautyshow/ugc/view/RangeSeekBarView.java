package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * The trim range over the frame strip: two handles pick a start and an end time (ms) between the
 * bar's absolute minimum and maximum, never closer than the minimum shoot time. The listener gets
 * the values on touch down, while dragging (if asked to) and on release.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private double minWidth = 0d;
    private long startTime;
    private long endTime;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;

    private final float thumbWidth;
    private final float textSize;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        textSize = 10 * density;
        thumbPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
    }

    public void setMinShootTime(int minShootTime) {
        long range = absoluteMaxValue - absoluteMinValue;
        minWidth = range <= 0 ? 0d : (double) minShootTime / range;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The times shown over the handles.
     */
    public void setStartEndTime(long start, long end) {
        startTime = start;
        endTime = end;
        invalidate();
    }

    public long getSelectedMinValue() {
        return valueOf(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return valueOf(normalizedMaxValue);
    }

    public void setSelectedMinValue(long value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(normalize(value), normalizedMaxValue)));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(normalize(value), normalizedMinValue)));
        invalidate();
    }

    private long valueOf(double normalized) {
        return (long) (absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
    }

    private double normalize(long value) {
        long range = absoluteMaxValue - absoluteMinValue;
        return range <= 0 ? 0d : (double) (value - absoluteMinValue) / range;
    }

    private float toScreen(double normalized) {
        return (float) (thumbWidth + normalized * (getWidth() - 2 * thumbWidth));
    }

    private double toNormalized(float x) {
        float usable = getWidth() - 2 * thumbWidth;
        return usable <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbWidth) / usable));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = textSize * 1.5f;
        float bottom = getHeight();
        float left = toScreen(normalizedMinValue);
        float right = toScreen(normalizedMaxValue);
        canvas.drawRect(0, top, left - thumbWidth, bottom, shadePaint);
        canvas.drawRect(right + thumbWidth, top, getWidth(), bottom, shadePaint);
        canvas.drawRect(left - thumbWidth, top, left, bottom, thumbPaint);
        canvas.drawRect(right, top, right + thumbWidth, bottom, thumbPaint);
        canvas.drawLine(left, top, right, top, linePaint);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        canvas.drawText(formatTime(startTime), left - thumbWidth, textSize, textPaint);
        String end = formatTime(endTime);
        canvas.drawText(end, right + thumbWidth - textPaint.measureText(end), textSize, textPaint);
    }

    private static String formatTime(long ms) {
        return String.format(Locale.getDefault(), "%.1fs", ms / 1000f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float minX = toScreen(normalizedMinValue) - thumbWidth / 2;
                float maxX = toScreen(normalizedMaxValue) + thumbWidth / 2;
                if (Math.abs(x - minX) <= thumbWidth * 2 && Math.abs(x - minX) <= Math.abs(x - maxX)) {
                    pressedThumb = Thumb.MIN;
                } else if (Math.abs(x - maxX) <= thumbWidth * 2) {
                    pressedThumb = Thumb.MAX;
                } else {
                    pressedThumb = null;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    double value = toNormalized(event.getX());
                    if (pressedThumb == Thumb.MIN) {
                        normalizedMinValue = Math.max(0d, Math.min(value, normalizedMaxValue - minWidth));
                    } else {
                        normalizedMaxValue = Math.min(1d, Math.max(value, normalizedMinValue + minWidth));
                    }
                    invalidate();
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
            default:
                return true;
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
