/*
 * Base FrameLayout that, during construction, asks the subclass for a loading view, adds it to
 * fill the frame, and then tracks a sliding state along with the state before it. Each real change
 * of state goes through onStateChanged to one of four empty hooks that subclasses override.
 * Subclasses also report content and list sizes.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包含几种滑动的状态
 * 重设
 * 开始出现
 * 完成出现
 * 重置
 */
public abstract class BaseExtendLayout extends FrameLayout implements IExtendLayout {

    private State preState = State.NONE;
    private State state = State.NONE;

    public BaseExtendLayout(Context context) {
        this(context, null);
    }

    public BaseExtendLayout(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExtendLayout(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs from the superclass constructor, so a subclass's createLoadingView and
        // onLoadingViewAdded execute before that subclass's own field initializers and constructor
        // body.
        initView(context, attrs);
    }

    protected void initView( Context context,  AttributeSet attrs) {
        View loadingView = createLoadingView(context, attrs);
        // A null view stops construction with a NullPointerException instead of leaving the frame
        // empty.
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, params);
        onLoadingViewAdded(loadingView);
    }

    /**
     * 设置状态
     */
    public void setState( State state) {
        // Setting the same state again is ignored, so preState keeps the state before the last
        // real change and hooks never fire twice in a row for one state.
        if (this.state != state) {
            preState = this.state;
            this.state = state;
            onStateChanged(state, preState);
        }
    }

    /**
     * 获取状态
     */
    public State getState() {
        return state;
    }

    protected State getPreState() {
        return preState;
    }

    protected void onStateChanged( State state,  State oldState) {
        // States other than the four listed, such as NONE, fall to default and trigger no hook.
        switch (state) {
            case RESET:
                onReset();
                break;
            case beyondListHeight:
                onBeyondListHeight();
                break;
            case startShowList:
                onStartShowList();
                break;
            case arrivedListHeight:
                onArrivedListHeight();
                break;
            default:
                break;
        }
    }

    public void onOffsetChanged(int offset) {
        // do nothing
    }

    protected void onLoadingViewAdded( View view) {
        // do nothing
    }

    protected void onReset() {
        // do nothing
    }

    protected void onBeyondListHeight() {
        // do nothing
    }

    protected void onStartShowList() {
        // do nothing
    }

    protected void onArrivedListHeight() {
        // do nothing
    }

    /**
     * 创建加载中的view
     */
    protected abstract View createLoadingView( Context context,  AttributeSet attrs);

    /**
     * 获取内容大小
     */
    public abstract int getContentSize();

    /**
     * 获取列表的大小
     */
    public abstract int getListSize();

}
