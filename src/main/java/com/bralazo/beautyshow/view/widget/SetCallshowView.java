/*
 * Inflates a dialog layout into this RelativeLayout and turns taps on its three controls into
 * calls on a SetCallshowClickListener. ButterKnife binds the layout's views and click handler in
 * the constructor. The binding is released when the view leaves the window and made again when it
 * returns, so the bound fields are null while detached. Every tap goes through onViewClicked,
 * which picks the listener method by view id and drops the tap when no listener is set.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.beautyshow.R;

public class SetCallshowView extends RelativeLayout {
    private Context context;

    @BindView(R.id.use_video_ring)
    LinearLayout mUseVideoRing;
    @BindView(R.id.keep_system_ring)
    LinearLayout mKeepSystemRing;
    @BindView(R.id.iv_close)
    ImageView mCloseBtn;

    /**
     * Set by bindViews and cleared on detach; the attach and detach hooks test it so that binding
     * and unbinding alternate.
     */
    private Unbinder unbinder;
    /**
     * Optional. Each click checks it for null before calling it.
     */
    private SetCallshowClickListener listener;

    public SetCallshowView(Context context) {
        this(context, null);
    }

    public SetCallshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetCallshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // attachToRoot true puts the inflated children directly under this view, which lets
        // ButterKnife.bind(this) find their ids in bindViews.
        LayoutInflater.from(context).inflate(R.layout.dialog_set_callshow, this, true);
        bindViews();
    }

    public void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach finds the constructor's binding still held and skips this. Only after a
        // detach has cleared unbinder does the view bind again.
        if (unbinder == null) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls mUseVideoRing, mKeepSystemRing and mCloseBtn and removes their click
        // listeners. Nulling unbinder stops a later detach from unbinding a second time, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.use_video_ring, R.id.keep_system_ring, R.id.iv_close})
    public void onViewClicked(View view) {
        // Each id maps to one listener method; ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.use_video_ring:
                if (null != listener) {
                    listener.onUseVideoRingClicked();
                }
                break;
            case R.id.keep_system_ring:
                if (null != listener) {
                    listener.onKeepSystemRingClicked();
                }
                break;
            case R.id.iv_close:
                if (null != listener) {
                    listener.onCloseClicked();
                }
                break;
        }
    }

    /**
     * Overload taking the dialog's own listener type rather than View.OnClickListener. The latest
     * call replaces the earlier listener.
     */
    public void setOnClickListener(SetCallshowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one control id in onViewClicked: use_video_ring, keep_system_ring and
     * iv_close.
     */
    public interface SetCallshowClickListener {
        void onUseVideoRingClicked();

        void onKeepSystemRingClicked();

        void onCloseClicked();

    }
}
