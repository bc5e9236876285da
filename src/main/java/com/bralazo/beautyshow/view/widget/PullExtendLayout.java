package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a pull-down header (a BaseExtendLayout) kept above the
 * top. When pull-refresh is enabled, dragging down while the content is at its top reveals the
 * header; on release it opens to the header's list size or closes again.
 */
public class PullExtendLayout extends LinearLayout {

    private BaseExtendLayout header;
    private boolean pullRefreshEnabled = true;
    private int headerHeight;
    private int offset;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof BaseExtendLayout) {
            header = (BaseExtendLayout) getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's height is known once it is laid out: it is then kept above the top.
        if (header != null && header.getHeight() != headerHeight) {
            headerHeight = header.getHeight();
            post(new Runnable() {
                @Override
                public void run() {
                    setOffset(offset);
                }
            });
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Hides the header again.
     */
    public void collapse() {
        setOffset(0);
        if (header != null) {
            header.setState(IExtendLayout.State.RESET);
        }
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(value, headerHeight));
        setPadding(getPaddingLeft(), offset - headerHeight, getPaddingRight(), getPaddingBottom());
        if (header != null) {
            header.onOffsetChanged(offset);
        }
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || header == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && contentAtTop()) || (dy < 0 && offset > 0))) {
                    lastY = ev.getY();
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(offset + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                if (offset >= header.getListSize()) {
                    header.setState(IExtendLayout.State.arrivedListHeight);
                } else if (offset > header.getContentSize()) {
                    header.setState(IExtendLayout.State.startShowList);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset > header.getContentSize()) {
                    setOffset(header.getListSize());
                    header.setState(IExtendLayout.State.arrivedListHeight);
                } else {
                    collapse();
                }
                return true;
            default:
                return true;
        }
    }
}
