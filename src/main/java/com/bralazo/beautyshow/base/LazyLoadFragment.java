/*
 * Turns setUserVisibleHint calls and view creation into two callbacks: onFirstVisible, once per
 * lifetime on the first visible state, and onVisibleChanged, on each visibility change. It keeps
 * the first view it is given, and onDestroy resets the flags so a reused instance starts over.
 */
package com.bralazo.beautyshow.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class LazyLoadFragment extends Fragment {

    private static final String TAG = "LazyLoadFragment";

    /**
     * The first created view; resetState does not clear it.
     */
    private View rootView;

    private boolean firstLoad = true;

    /**
     * True when the last reported state was visible.
     */
    private boolean loaded;

    private boolean useCachedView = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果还没初始化完成view, 就绝不进行可见状态变化
        if (rootView == null) {
            // Hints that arrive before a view exists are ignored; onViewCreated reports the
            // current hint instead.
            return;
        }

        // 让视图初始化完成后第一次调用可见状态变化方法
        if (firstLoad && isVisibleToUser) {
            onFirstVisible();
            firstLoad = false;
        }

        // 避免多次调用可见状态变化方法，如果已经是不可见的，就不要转变为不可见了。
        if (isVisibleToUser) {
            // A visible hint is reported every time, even if repeated, but an invisible one only
            // after a visible one. Example: true, true, false, false gives onVisibleChanged(true)
            // twice and then onVisibleChanged(false) once.
            loaded = true;
            onVisibleChanged(loaded);
        } else if (loaded) {
            loaded = false;
            onVisibleChanged(loaded);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView是空说明视图第一次创建
        if (rootView == null) {
            rootView = view;

            // Covers a view created while the fragment is already visible, since the hint arrived
            // before rootView was set.
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    onFirstVisible();
                    firstLoad = false;
                }
                onVisibleChanged(true);
                loaded = true;
            }
        }

        // 缓存视图时，传入已保存的根视图
        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
    }

    /**
     * Restores the first-visible and loaded flags; rootView keeps its view.
     */
    private void resetState() {
        firstLoad = true;
        useCachedView = true;
        loaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    protected void onFirstVisible() {
        // 视图第一次可见时调用一次
    }

    protected void onVisibleChanged(boolean visible) {
        // 可见状态变化时调用
    }
}
