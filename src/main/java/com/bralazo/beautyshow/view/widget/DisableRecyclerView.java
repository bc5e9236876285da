/*
 * Lets a RecyclerView stop all touch handling on demand. setEnableScroll flips a flag that
 * dispatchTouchEvent checks.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableRecyclerView extends RecyclerView {
    private boolean scrollEnabled = true;

    public DisableRecyclerView(Context context) {
        super(context);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes the event, so neither scrolling nor the
        // children's clicks receive touches while disabled.
        if (!scrollEnabled) {
            return true;
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setEnableScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
