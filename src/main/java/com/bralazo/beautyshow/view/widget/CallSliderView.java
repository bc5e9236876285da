/*
 * A horizontal drag slider, the left-right counterpart of the vertical slider, that draws a
 * pill-shaped track with a bitmap thumb and reports the gesture to a SliderListener. The thumb
 * starts centred and a press on it begins a drag. Each move shifts the thumb by the finger's
 * horizontal travel, clamped to a limit on each side, and release snaps it back to centre unless
 * it ends at a limit. Callbacks arrive as onPressStart, then onDrag with limit enter and leave
 * events, then onReset or a release callback. setScrollEnable(false) turns off all touch handling.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ResourceTable.Styleable;
import com.bralazo.beautyshow.utils.AppUtils;

public class CallSliderView extends View {
    private static final String TAG = CallSliderView.class.getSimpleName();

    /**
     * Its width becomes thumbWidth, which is both the thumb's draw size and the hit area for
     * starting a drag.
     */
    private Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rand_button);

    private Paint paint;

    private int accentColor;
    private int backgroundColor;
    private int successColor;
    private int failColor;

    private SliderListener listener;

    private int viewWidth;
    private int viewHeight;
    private int thumbWidth; //轮子的宽度

    /**
     * Basis for the travel limit: 88dp in pixels, independent of the bitmap width.
     */
    private int thumbSize = AppUtils.dpToPx(App.getAppContext(), 88);

    private int restOffset = 0;
    private int offset = 0;
    private int maxOffset;
    /**
     * The x of the press that began the current drag; every move is measured from it.
     */
    private int touchStartX = 0;

    private boolean dragging = false;
    private boolean scrollEnabled = true;

    public CallSliderView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CallSliderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CallSliderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void setSliderListener(SliderListener listener) {
        this.listener = listener;
    }

    public void setAcceptIcon(Bitmap bitmap) {
    }

    public void setRejectIcon(Bitmap bitmap) {
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        //记录轮子的宽度
        thumbWidth = thumbBitmap.getWidth();
        //轮子的距离初始值计算
        offset = (viewWidth / 2) - (thumbWidth / 2);
        // Example: a 900px-wide view with a 200px-wide thumb gives offset 450 - 100 = 350, which
        // puts the thumb's left edge at its centred rest position.
        restOffset = offset;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        drawBackground(canvas, paint);
        drawThumb(canvas, paint);
    }

    private void drawBackground(Canvas canvas, Paint paint) {
        paint.setColor(backgroundColor);
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        // A corner radius of half the height turns the track into a pill on a view wider than it
        // is tall.
        canvas.drawRoundRect(rectF, viewHeight / 2, viewHeight / 2, paint);
    }

    private void drawThumb(Canvas canvas, Paint paint) {
        paint.setColor(accentColor);
        int offsetX = offset + ((thumbWidth - thumbBitmap.getWidth()) / 2);
        // Only x varies; the thumb is always drawn against the top edge at y 0.
        canvas.drawBitmap(thumbBitmap, offsetX, 0, null);
    }

    private void handleTouchDown(MotionEvent event) {
        if (!scrollEnabled) return;
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Hit test: the press must land within the thumb's current horizontal span and inside the
        // view's height.
        if (x >= offset && x <= offset + thumbWidth && y >= 0 && y <= viewHeight) {
            dragging = true;
            touchStartX = (int) event.getX();
            // Example: viewWidth 900 and thumbSize 264 give maxOffset 450 - 132 = 318, so travel
            // is capped at 318px each way.
            maxOffset = (viewWidth / 2) - (thumbSize / 2);

            if (this.listener != null) listener.onPressStart();
        }
    }

    private void handleTouchMove(MotionEvent event) {
        if (!dragging) return;
        if (!scrollEnabled) return;

        if (listener != null) listener.onDrag();

        int currentDrag = (int) (event.getX() - touchStartX);
        offset = restOffset + currentDrag;
        // Past the cap the thumb stays pinned and the matching limit callback fires again on each
        // further move; onDragLeaveLimit fires once when the finger comes back inside.
        if (currentDrag > maxOffset) {
            offset = restOffset + maxOffset;
            if (listener != null) listener.onDragPositiveLimit();

            pastLimit = true;
        } else if (currentDrag < -maxOffset) {
            offset = restOffset - maxOffset;
            if (listener != null) listener.onDragNegativeLimit();

            pastLimit = true;
        } else {
            if (pastLimit) {
                if (listener != null) listener.onDragLeaveLimit();

                pastLimit = false;
            }
        }

        invalidate();
    }

    boolean pastLimit;

    private void handleTouchUp(MotionEvent event) {
        if (!dragging) return;
        if (!scrollEnabled) return;

        dragging = false;

        //未停在极限位置时回到初始位置
        if ((offset >= restOffset && offset != restOffset + maxOffset) || (offset <= restOffset && offset != restOffset - maxOffset)) {
            // Reached whenever offset is anything other than exactly restOffset plus or minus
            // maxOffset, including the rest position itself, so an unfinished drag fires onReset.
            offset = restOffset;
            if (listener != null) listener.onReset();
        }

        // Decided from the up position alone: travel beyond the cap to the right fires
        // onReleasePositive and travel to the left fires onReleaseNegative, each pinning the thumb
        // at that limit.
        int currentDrag = (int) (event.getX() - touchStartX);
        if (currentDrag > maxOffset) {
            offset = restOffset + maxOffset;
            if (listener != null) listener.onReleasePositive();

        } else if (currentDrag < -maxOffset) {
            offset = restOffset - maxOffset;
            if (listener != null) listener.onReleaseNegative();

        }

        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Colours are read by index from the CallSliderView styleable; with no attribute set,
            // all four stay at 0.
            TypedArray attr = context.obtainStyledAttributes(attributeSet, Styleable.CallSliderView);

            accentColor = attr.getColor(5, 0xFFFF0000);
            backgroundColor = attr.getColor(4, 0x0FFFFFFF);
            successColor = attr.getColor(0, 0xFF00FF00);
            failColor = attr.getColor(2, 0xFFFF0000);

            attr.recycle();
        }

        // A single fill paint is shared by both draw steps, and each sets its colour before
        // drawing.
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(backgroundColor);
    }

    /**
     * 滑动回调事件集合
     */
    public interface SliderListener {

        void onReleasePositive();

        void onReleaseNegative();

        void onPressStart();

        void onReset();

        void onDrag();

        void onDragNegativeLimit();

        void onDragPositiveLimit();

        void onDragLeaveLimit();
    }

}
