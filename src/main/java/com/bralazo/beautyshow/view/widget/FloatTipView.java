/*
 * A dimming overlay that paints a translucent layer over the whole view except a full-width
 * rectangular hole around a target band, and places a pointer icon at the hole's top right. The
 * four-argument constructor computes the hole from the band's top and bottom, padded by an amount
 * that depends on the permission type, then inflates the content. Clicks on the content are
 * forwarded to an OnActionClickListener.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.AppUtils;
import com.velvivia.accessibility.PermissionType;

public class FloatTipView extends RelativeLayout {

    public interface OnActionClickListener {
        void onActionClick();
    }
    private Context context;
    private RelativeLayout contentView;
    private ImageView positionIcon;
    private Paint paint;

    private int left;
    private int top;
    private int right;
    private int bottom;
    private Path path = new Path();
    private OnActionClickListener actionListener;

    /**
     * Leaves paint, bounds and content unset; drawing relies on the four-argument constructor.
     */
    public FloatTipView(Context context) {
        super(context);
    }

    public FloatTipView(Context context,int type, int top, int bottom) {
        this(context);
        this.context = context;
        // Example: top 200 and bottom 300 give a hole from 190 to 360 for the self-startup type
        // and from 172 to 328 otherwise, spanning x from 0 to the screen width in both cases.
        if(type == PermissionType.TYPE_SELF_STARTUP.getValue()) {
            this.left = 0;
            this.top = top - 10;
            this.right = AppUtils.getScreenWidth(App.getAppContext());
            this.bottom = bottom + 60;
        } else {
            this.left = 0;
            this.top = top - 28;
            this.right = AppUtils.getScreenWidth(App.getAppContext());
            this.bottom = bottom + 28;
        }
        this.setWillNotDraw(false); //调用该方法后onDraw()方法才能被调用
        initPaint();//画笔
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionListener = listener;
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha 0xaa over black gives the translucent dim; setBackgroundColor later replaces this
        // color.
        paint.setColor(0xaa000000);
        LayoutInflater.from(context).inflate(R.layout.view_float_tip, this);
        initViews();
    }

    private void initViews() {
        contentView = (RelativeLayout) findViewById(R.id.content_view);
        positionIcon = (ImageView) findViewById(R.id.float_tips_position);

        // 设置内容点击
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (actionListener != null)
                    actionListener.onActionClick();
            }
        });
        // 设置水平居右，之后再用代码控制垂直居位置
        RelativeLayout.LayoutParams params = (LayoutParams) positionIcon
                .getLayoutParams();
        Log.e("devtest", "left:" + left + ",top:" + top +",right:" + right +",bottom:" + bottom);
        // The margin uses the already padded top, so the icon's bottom edge meets the hole's top,
        // 30 px from the right; this needs a fixed icon height in its layout params.
        params.setMargins(0, top - params.height, 30, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        positionIcon.setLayoutParams(params);
        positionIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The outer rectangle is wound counterclockwise and the hole clockwise, so under the
        // default non-zero fill rule the hole cancels out and stays unpainted.
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        RectRegion rect = new RectRegion(getViewLocation());
        path.addRect(rect.rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
    }

    public RectF getViewLocation() {
        RectF loc = new RectF();
        loc.left = left;
        loc.top = top;
        loc.right = right;
        loc.bottom = bottom;
        return loc;
    }
}
