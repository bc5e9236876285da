/*
 * A SeekBar that prepares a text label for its thumb. After the normal drawing, it forms the
 * progress plus an offset as text, measures that text, and computes the thumb's horizontal
 * position and a centring correction, logging the intermediate values. The offset defaults to 30
 * and can be changed with setMix.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.LogUtils;

/**
 * Description: 自定义 SeekBar
 */

public class CustomSeekBar extends SeekBar {
    private static final String TAG = "CustomSeekBar";
    //显示值和要显示的值之前的增量偏移
    private int mix = 30;	//调整的偏移量,默认偏移量是30
    /**
     * Thumb width in pixels from the dp_32 dimension; it drives the vertical label offset and the
     * centring correction below.
     */
    private int thumbWidth = getResources().getDimensionPixelSize(R.dimen.dp_32);
    private TextPaint textPaint = new TextPaint();

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //bias是偏移量,如果小于0取其相反数
        int bias = mix >= 0 ? mix : -1 * mix;
        String resultStr = String.valueOf(getProgress() + bias); // 偏移完成后要显示的值
        Rect bounds = new Rect();
        // 使用滑块的进度计算偏移量
        int offerX = getProgressDrawable().getBounds().width() * getProgress() / getMax();
        int offerY = thumbWidth / 4;
        textPaint.getTextBounds(resultStr, 0, resultStr.length(), bounds);

        final int paddingLeft = getPaddingLeft() - getThumbOffset();
        final int paddingRight = getPaddingRight() - getThumbOffset();
        // Subtracting the thumb offset from each padding widens total by twice that offset.
        final int total = getWidth() - paddingLeft - paddingRight;
        LogUtils.debug(TAG, "leftPadding:" + paddingLeft + ",rightPadding:" + paddingRight + ",width:" + total);

        float rate = (float) getProgress() / getMax();
        // The shift that recentres a label on the thumb: with a 64px thumb, rate 0 gives +32, rate
        // 0.5 gives 0 and rate 1 gives -32.
        float distance = thumbWidth * (0.5f - rate);
        LogUtils.debug(TAG, "thumbOffset:" + distance);
        LogUtils.debug(TAG, "progressRatio:" + rate);
        int height = getHeight();
        int boundHeight = bounds.height();
    }


    /**
     * 设置偏移量
     *
     * @param mix 偏移量
     */
    public void setMix(int mix) {
        // Takes effect at the next draw, because no redraw is requested here.
        this.mix = mix;
    }

}
