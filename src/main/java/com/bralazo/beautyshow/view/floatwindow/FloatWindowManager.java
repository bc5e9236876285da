/*
 * Adds and removes float-window views through the system WindowManager and keeps a list of the
 * windows it has added. OverlayWindow.show and dismiss call in here, and the window's own
 * isShowing decides the outcome: adding needs it false, removing needs it true. The list finds
 * windows through equals, which OverlayWindow bases on the view instance.
 */
package com.bralazo.beautyshow.view.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {
    private static FloatWindowManager instance;
    private List<FloatWindow> windows;

    private FloatWindowManager() {
        windows = new ArrayList<>();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public boolean addWindow(FloatWindow window) {
        if (window == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = window.getView();
        WindowManager.LayoutParams lp = window.getLayoutParams();
        // Nothing is added unless all of these hold: there is a WindowManager, the window is not
        // already showing, and it has both a view and layout params.
        if (windowManager == null || window.isShowing() || view == null || lp == null) {
            return false;
        }
        view.setFitsSystemWindows(true);
        //添加视图
        windowManager.addView(view, lp);
        //添加悬浮窗视图
        windows.add(window);
        return true;
    }

    public void removeWindow(FloatWindow window) {
        if (window == null || !window.isShowing()) {
            return;
        }
        WindowManager windowManager = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = window.getView();
        if (windowManager != null) {
            windowManager.removeView(view);
        }
        if (windows.contains(window)) {
            windows.remove(window);
        }
    }

}
