/*
 * A vertical drag slider that draws a rounded track with a bitmap thumb and reports the gesture to
 * a VerticalSliderListener. onSizeChanged centres the thumb and records that resting position. A
 * touch down on the thumb starts a drag, each move shifts the thumb by the finger's travel clamped
 * to a limit on either side, and release either snaps it back or leaves it at a limit. The
 * listener receives onPressStart, then onDrag on every move along with limit enter and leave
 * events, then onReset or a release callback. setScrollEnable(false) makes down, move and up all
 * ignored.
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

public class CallSliderVerticalView extends View {
    private static final String TAG = CallSliderVerticalView.class.getSimpleName();

    /**
     * Decoded once per instance at construction; its height becomes thumbHeight, which also sets
     * the hit area for starting a drag.
     */
    private Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rand_button);

    private Paint paint;

    private int accentColor;
    private int backgroundColor;

    private VerticalSliderListener listener;

    private int viewWidth;
    private int viewHeight;
    private int thumbHeight; //轮子的高度

    /**
     * Basis for the travel limit: 88dp converted to pixels with the app context, independent of
     * the bitmap's size.
     */
    private int thumbSize = AppUtils.dpToPx(App.getAppContext(), 88);

    /**
     * restOffset is the centred resting y of the thumb's top edge and offset is the current one;
     * both are in view pixels.
     */
    private int restOffset = 0;
    private int offset = 0;
    private int maxOffset;
    private int touchStartY = 0;

    private boolean dragging = false;
    private boolean scrollEnabled = true;

    public CallSliderVerticalView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CallSliderVerticalView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CallSliderVerticalView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void setSliderListener(VerticalSliderListener listener) {
        this.listener = listener;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of a gesture; cancel and other actions fall through unhandled.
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

        //记录轮子的高度
        thumbHeight = thumbBitmap.getHeight();
        //轮子的距离初始值计算
        offset = (viewHeight / 2) - (thumbHeight / 2);
        // Example: a 600px-tall view with a 200px-tall thumb gives offset 300 - 100 = 200, so the
        // thumb's top sits at y 200 and the thumb is centred.
        restOffset = offset;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The track is drawn first so the thumb is painted over it.
        drawBackground(canvas, paint);
        drawThumb(canvas, paint);
    }

    private void drawBackground(Canvas canvas, Paint paint) {
        paint.setColor(backgroundColor);
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        // A corner radius of half the width rounds the short ends into semicircles on a track
        // taller than it is wide.
        canvas.drawRoundRect(rectF, viewWidth / 2, viewWidth / 2, paint);
    }

    private void drawThumb(Canvas canvas, Paint paint) {
        paint.setColor(accentColor);
        int offsetY = offset + ((thumbHeight - thumbBitmap.getHeight()) / 2);
        canvas.drawBitmap(thumbBitmap, 0, offsetY, null);
    }

    private void handleTouchDown(MotionEvent event) {
        if (!scrollEnabled) return;
        int x = (int) event.getX();
        int y = (int) event.getY();

        // A drag starts only when the touch lands within the thumb's current vertical span and
        // inside the view's width.
        if (y >= offset && y <= offset + thumbHeight && x >= 0 && x <= viewWidth) {
            dragging = true;
            touchStartY = (int) event.getY();
            // Recomputed on each press. Example: viewHeight 600 and thumbSize 264 give maxOffset
            // 300 - 132 = 168, so the thumb can travel 168px up or down from rest.
            maxOffset = (viewHeight / 2) - (thumbSize / 2);

            if (this.listener != null) listener.onPressStart();
        }
    }

    private void handleTouchMove(MotionEvent event) {
        if (!dragging) return;
        if (!scrollEnabled) return;

        if (listener != null) listener.onDrag();

        // Travel is measured from the press point rather than from the previous move, so offset is
        // rest plus total drag before the clamp below.
        int currentDrag = (int) (event.getY() - touchStartY);
        offset = restOffset + currentDrag;
        if (currentDrag > maxOffset) {
            offset = restOffset + maxOffset;
            if (listener != null) listener.onDragPositiveLimit();

            // pastLimit makes onDragLeaveLimit fire once, on the first move back inside the range
            // after a limit was hit; the limit callbacks themselves repeat on every move beyond
            // it.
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
            // Reached unless offset is exactly restOffset plus or minus maxOffset. When maxOffset
            // is above zero, a thumb resting at restOffset also lands here and fires onReset.
            offset = restOffset;
            if (listener != null) listener.onReset();
        }

        // Release callbacks use the up event's own position: travel past the limit pins the thumb
        // there and fires onReleasePositive for downward travel or onReleaseNegative for upward
        // travel.
        int currentDrag = (int) (event.getY() - touchStartY);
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
            // both stay at 0.
            TypedArray attr = context.obtainStyledAttributes(attributeSet, Styleable.CallSliderView);

            accentColor = attr.getColor(5, 0xFFFF0000);
            backgroundColor = attr.getColor(4, 0x0FFFFFFF);

            attr.recycle();
        }

        // One fill paint is shared by the track and the thumb; each draw step sets its own colour
        // first.
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(backgroundColor);
    }

    /**
     * 滑动回调事件集合
     */
    public interface VerticalSliderListener {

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
