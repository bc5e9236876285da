/*
 * A text button that centers its text and left drawable together. While an animator runs, it draws
 * one of two overlays on top: an expanding circle or a highlight image sliding across. onLayout
 * caches the size that both overlays use. animType 0 picks the circle, 1 the slide, and the
 * default -1 draws no overlay.
 */
package com.kq.atad.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MkAdAnimationButton extends AppCompatTextView {
    private int viewHeight;
    private int viewWidth;
    private int animType = -1;
    private final int circleDuration = 1000;
    private final int slideDuration = 1200;

    private Bitmap bitmap;
    private Rect rect;
    private Paint paint;
    private ValueAnimator animator;
    private float progress;
    private int alpha;

    public MkAdAnimationButton(Context context) {
        super(context);
    }

    public MkAdAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MkAdAnimationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = bottom - top;
        viewWidth = right - left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // 调整中心位置
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // 左边的Drawable
            Drawable leftDrawable = drawables[0];

            if (null != leftDrawable) {
                // 文本的宽度
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float contentWidth = textWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;
                // Example: width 300, text 100, drawable 40 and padding 10 give content 150, so
                // the canvas shifts right by 75. The save and restore keep this shift off the
                // overlays.
                canvas.translate((getWidth() - contentWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
        canvas.restore();

        // Overlays draw only after a layout has given a non-zero size, and only while the animator
        // is running.
        if (null == animator || !(viewWidth > 0 && viewHeight > 0) || !animator.isRunning()) {
            return;
        }
        switch (animType) {
            case 0:
                drawRipple(canvas);
                break;
            case 1:
                drawSlide(canvas);
                break;
        }
    }

    private void drawSlide(Canvas canvas) {
        // 没有高光图片时不绘制
        if (null == bitmap) {
            return;
        }
        canvas.save();
        // 按控件高度缩放后的高光图片宽度
        int bitmapWidth = bitmap.getWidth() * viewHeight / bitmap.getHeight();
        rect.set(0, 0, bitmapWidth, viewHeight);
        // Progress 0 puts the image at the left edge and 1 just past the right edge. rect must
        // already be non-null here.
        rect.offset((int) (progress * viewWidth), 0);
        canvas.drawBitmap(bitmap, null, rect, null);
        canvas.restore();
    }

    /**
     * 波纹扩散
     */
    private void drawRipple(Canvas canvas) {
        if (null == paint) {
            return;
        }
        canvas.save();
        paint.setAlpha(alpha);
        // At progress 1 the circle's diameter equals the view width.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, progress * viewWidth / 2.0F, paint);
        canvas.restore();
    }
}
