/*
 * Draws a vertical index of the letters A to Z and # and turns touches into letter selections.
 * Each entry gets an equal slice of the view's height. onDraw highlights the slice at
 * selectedIndex. dispatchTouchEvent maps the touch y to a slice, updates selectedIndex, the
 * optional hint TextView and the listener, then redraws. Lifting the finger clears the selection,
 * and setCanTouch(false) makes the bar swallow touches without reacting.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;

/**
 * 自定义右侧选择bar
 */
public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 26个字母及#
    public String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is selected; it matches no letter index in onDraw.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView hintView;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean canTouch = true;

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slice height: a view 540 px tall gives 540 / 27 = 20 px per letter, and any
        // remainder stays empty at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.color_E2E1E2));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            // Set again on every pass because the reset() at the end of the loop clears size,
            // color and typeface.
            paint.setTextSize(spToPx(App.getAppContext(), 10f));// Sp转Px
            // 选中字母高亮显示
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.color_99FF7954));
                paint.setFakeBoldText(true);
            }
            // Centers each letter horizontally by subtracting half its measured width from the
            // view's midpoint.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slice i. With 20 px slices, A is drawn at 20, B
            // at 40 and # at 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clears the highlight color and fake bold so they don't carry over to the next
            // letter.
            paint.reset();
        }
    }

    /**
     * Rounds sp times scaledDensity to the nearest pixel: 10 sp at scale 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true still consumes the event, so nothing under the bar receives touches while
        // it is disabled.
        if (!canTouch)
            return true;

        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps y to a slice by proportion: y = 100 on a 540 px view gives 100 / 540 * 27 = 5,
        // which is F. The cast truncates toward zero, so a y slightly above the top still gives 0.
        // A y at or below the bottom gives 27 or more and is filtered out below.
        final int currentIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
            // Release resets the selection, hides the hint and reports onTouchReleased, whatever
            // letter was last chosen.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(INVISIBLE);// 隐藏
                }
                if (listener != null) {
                    listener.onTouchReleased();
                }
                break;
            default:
                setAlpha(0.7f);
                // Reports only when the touch enters a different slice, so dragging within one
                // letter calls the listener once. Out-of-range slices keep the previous selection.
                if (oldSelectIndex != currentIndex && currentIndex >= 0 && currentIndex < letters.length) {
                    if (listener != null) {
                        listener.onLetterChanged(letters[currentIndex]);
                    }
                    if (hintView != null) {
                        hintView.setText(letters[currentIndex]);
                        hintView.setTextColor(Color.parseColor("#E2E1E2"));
                        hintView.setVisibility(VISIBLE);
                    }
                    selectedIndex = currentIndex;
                    invalidate();
                }
                break;
        }
        // Always consuming the event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * Receives one entry of letters, such as "A" or "#", each time the touch enters a new
         * slice.
         */
        void onLetterChanged(String s);

        /**
         * Called on every ACTION_UP, even when no letter was chosen during the touch.
         */
        void onTouchReleased();
    }
}
