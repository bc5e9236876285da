/*
 * Draws a fixed 120dp square button with a centered 60dp icon and circles that grow outward from
 * the center. Each onDraw paints every ring and grows it by speed, optionally fading it with
 * distance. A ring is removed once it passes the half-width, and a new one starts when the newest
 * reaches radius 50. It then calls invalidate, so drawing repeats every frame. onMeasure sets the
 * size and icon bounds that onDraw uses, so it must run before the first draw.
 */
package com.bralazo.beautyshow.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bralazo.beautyshow.Attrs;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveButton extends View
{
    /**
     * Live rings, oldest first; new rings are appended at the end.
     */
    private List<Ripple> ripples;

    /**
     * Read in dp from the attributes, then converted to pixels in init.
     */
    private int ringSpacing;
    private int color;
    /**
     * Pixels added to each ring's radius per frame.
     */
    private int speed;
    private float width;
    private float height;
    private int centerRadius;
    private Drawable centerDrawable;
    private int iconWidth;
    private int iconHeight;
    private Rect iconBounds;
    private Context context;
    private boolean fill;
    private boolean fade;
    private Paint paint;

    public WaveButton(Context context)
    {
        this(context, null);
    }

    public WaveButton(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WaveButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the styleable array, each with a default; recycle
        // releases the TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Attrs.Styleable.mWaveButton);
        color = typedArray.getColor(0, getResources().getColor(R.color.color_FF4DC869));
        speed = typedArray.getInt(4, 1);
        ringSpacing = typedArray.getInt(1, 20);
        fill = typedArray.getBoolean(3, true);
        fade = typedArray.getBoolean(2, true);
        typedArray.recycle();
        init();
    }

    private void init()
    {
        this.context = getContext();
        centerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_call_float);
        iconWidth = DensityUtils.dipToPx(context, 60.0F);
        iconHeight = DensityUtils.dipToPx(context, 60.0F);

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dipToPx(context, 1.0F));
        if (fill)
        {
            paint.setStyle(Paint.Style.FILL);
        }
        else
        {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        ripples = new ArrayList<>();
        Ripple ripple = new Ripple(0, 255);
        ripples.add(ripple);

        // The attribute value was read as a plain int, so it is converted from dp to pixels here.
        ringSpacing = DensityUtils.dipToPx(context, ringSpacing);
        // Transparent background, so only the rings and icon show.
        this.setBackgroundColor(0);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        canvas.save();
        double distance = Math.sqrt((width * width) + (height * height)) / 2;
        centerRadius = (int) distance;

        for (int i = 0; i < ripples.size(); i++)
        {
            Ripple ripple = ripples.get(i);
            paint.setAlpha(ripple.alpha);
            // The stroke width is subtracted so a stroked ring's outline stays inside its radius.
            canvas.drawCircle(width / 2, height / 2, ripple.radius - paint.getStrokeWidth(), paint);

            // A ring past half the width would reach the view edge, so it is removed instead of
            // grown.
            if (ripple.radius > width / 2)
            {
                ripples.remove(i);
            }
            else
            {
                if (fade)
                {
                    // Alpha falls linearly from 255 at the center to 0 at the edge: with a 240px
                    // width, radius 60 gives 255 − 60 × 255/120 = 127.5, stored as 127.
                    double calcAlpha = 255.0 - (ripple.radius * (255.0 / (width / 2.0)));
                    ripple.alpha = (int) calcAlpha;
                }
                ripple.radius += speed;
            }
        }

        // start a new ring once the newest one has grown to radius 50
        if (ripples.size() > 0)
        {
            Ripple ripple = ripples.get(ripples.size() - 1);
            // The 50 is compared with the pixel radius, so at speed 1 a new ring starts every 50
            // frames.
            if (ripple.radius >= 50)
            {
                ripples.add(new Ripple(0, 255));
            }

        }

        centerDrawable.setBounds(iconBounds);
        centerDrawable.draw(canvas);

        // Requesting another draw from inside onDraw keeps the animation running for as long as
        // the view is drawn.
        invalidate();

        canvas.restore();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The measure specs are read, but the size is fixed at 120dp whatever they say.
        width = DensityUtils.dipToPx(context, 120.0F);
        height = DensityUtils.dipToPx(context, 120.0F);
        // Centers the icon: at density 2, a 240px width and a 120px icon give bounds 60,60 to
        // 180,180.
        iconBounds = new Rect((int) ((width - iconWidth) / 2), (int) ((height - iconHeight) / 2), (int) ((width + iconWidth) / 2), (int) ((height + iconHeight) / 2));
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * State of one ring; onDraw updates its fields in place each frame.
     */
    class Ripple
    {
        int radius;
        int alpha;

        Ripple(int radius, int alpha)
        {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
