/*
 * Shows and hides an overlay window whose content view a subclass builds in createView; callers
 * set size, position, window type and auto-hide time through the setters before calling show or
 * dismiss. Both calls only post a Runnable to a main-looper Handler. There doShow copies the
 * stored settings into one reused LayoutParams and adds the view to the WindowManager, and doHide
 * removes it. The showing flag is the shared state that makes a repeated show or dismiss do
 * nothing until the opposite call has run.
 */
package com.bralazo.beautyshow.permission.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.permission.utils.RomChecks;

import java.lang.reflect.Field;

/**
 * 悬浮窗基类，继承该类实现自己的悬浮窗内容View以及相关定制操作，通过show和dismiss控制窗口显示或隐藏
 *
 */
public abstract class FloatingWindow implements PopupController {

    public Context context;
    private WindowManager windowManager;
    /**
     * One object is reused: applyLayoutParams overwrites its fields on every show, so a setter
     * called while the window is up takes effect at the next show.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private View rootView;

    /**
     * 设置悬浮窗停留显示时间，以秒为单位，小于等于0表示不自动隐藏
     */
    private int showDuration;
    private int gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    private int offsetX;
    private int offsetY;
    private float alpha = 1f;
    private float dimAmount = 1f;
    private int height = WindowManager.LayoutParams.MATCH_PARENT;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private float horizontalMargin;
    private int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    private int windowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    private int windowAnimations = android.R.style.Animation_Toast;
    private boolean showing = false;


    /**
     * Bound to the main looper, so show and dismiss may be called from any thread while addView
     * and removeView run on the main thread.
     */
    public Handler handler;

    {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Field initializers, including handler and both Runnables, run before this body, but a
     * subclass's own fields are still unset when createView is called here, so createView may rely
     * only on context and this class's state.
     */
    public FloatingWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = createView();
    }

    @Override
    public void show() {
        handler.post(showRunnable);
    }

    @Override
    public void dismiss() {
        handler.post(hideRunnable);
    }

    private void doShow() {
        try {

            // Prevents adding the same view twice when show is posted again before dismiss has
            // run.
            if (showing) {
                return;
            }
            applyLayoutParams();

            // When RomChecks.isMiui() is true, miui.os.Build.IS_INTERNATIONAL_BUILD is set to true
            // just around addView and set back to false right after it.
            applyMiuiFlag(layoutParams);

            windowManager.addView(rootView, layoutParams);

            clearMiuiFlag();
            showing = true;
            onViewShown(rootView);

            // Schedules the same hideRunnable that dismiss posts; for example a duration of 5
            // becomes 5000 ms.
            if (showDuration > 0)
                handler.postDelayed(hideRunnable, showDuration * 1000);
        } catch (Exception e) {
        }
    }

    private static void applyMiuiFlag(WindowManager.LayoutParams params) {
        if (RomChecks.isMiui()) {
            setMiuiBuildFlag(true);
        }
    }

    private static void clearMiuiFlag() {
        if (RomChecks.isMiui()) {
            setMiuiBuildFlag(false);
        }
    }

    /**
     * Writes the static field through reflection with a null target; any failure, such as the
     * class being absent, is printed and ignored.
     */
    private static void setMiuiBuildFlag(boolean value) {
        try {
            Class<?> buildClass = Class.forName("miui.os.Build");
            Field buildField = buildClass.getDeclaredField("IS_INTERNATIONAL_BUILD");
            buildField.setAccessible(true);
            buildField.setBoolean(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doHide() {
        try {
            // Nothing was added, so removeView and onDismissed are skipped.
            if (!showing) {
                return;
            }
            if (rootView != null) {
                windowManager.removeView(rootView);
            }
            onDismissed();
            showing = false;
        } catch (Exception e) {
        }
    }

    protected abstract View createView();

    public void onViewShown(View view) {
    }

    public void onDismissed() {
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public void setPosition(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    private void applyLayoutParams() {
        layoutParams.height = height;
        layoutParams.width = width;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.gravity = gravity;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;

        layoutParams.type = windowType;
        layoutParams.flags = windowFlags;
        layoutParams.alpha = alpha;
        layoutParams.dimAmount = dimAmount;
        layoutParams.horizontalMargin = horizontalMargin;

        // A value of -1 leaves the animation already held in layoutParams unchanged.
        if (windowAnimations != -1) {
            layoutParams.windowAnimations = windowAnimations;
        }
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            doShow();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            doHide();
        }
    };

}
