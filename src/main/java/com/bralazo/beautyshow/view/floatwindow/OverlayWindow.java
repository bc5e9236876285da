/*
 * Implements FloatWindow as a system overlay whose view is attached through FloatWindowManager.
 * The caller sets a view and, optionally, layout params, then calls show. Missing params come from
 * createLayoutParams, where the window type follows the Android version and the flags follow
 * flagBit. The added flag records whether the manager accepted the view and is what isShowing
 * reports, so repeated calls to show or dismiss do nothing.
 */
package com.bralazo.beautyshow.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.R;

public class OverlayWindow implements FloatWindow{

    private WindowManager.LayoutParams params;
    private View view;
    private Context context;
    private boolean added = false;
    /**
     * The value 10 selects the focusable flag set in createLayoutParams. Any other value,
     * including the default 0, adds FLAG_NOT_FOCUSABLE.
     */
    private int flagBit = 0;

    public OverlayWindow(@NonNull Context context){
        this.context = context;
    }

    public OverlayWindow(@NonNull Context context,int flagBit){
        this.context = context;
        this.flagBit = flagBit;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setView(@NonNull View view) {
        this.view = view;
    }

    @Override
    public void setLayoutParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FloatWindow) {
            return ((FloatWindow) o).getView() == getView();
        }
        return super.equals(o);
    }

    @Override
    public void show() {
        if(added) return;
        if (params == null) {
            params = createLayoutParams();
        }
        try{
            // The manager is called while added is still false, because its isShowing check would
            // otherwise reject the window. An exception while adding leaves added false.
            added = FloatWindowManager.getInstance().addWindow(this);
        }catch (Exception e){
            // keep it silent
        }

    }

    @Override
    public void dismiss() {
        // Removal has to come before added is cleared, because removeWindow only acts on a window
        // that reports itself as showing.
        FloatWindowManager.getInstance().removeWindow(this);
        added = false;
    }

    @Override
    public boolean isShowing() {
        return added;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From O on, overlays must use TYPE_APPLICATION_OVERLAY. Up to M the code uses
        // TYPE_SYSTEM_ERROR, and N through N_MR1 use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // The two flag sets differ only in FLAG_NOT_FOCUSABLE. Without it, a flagBit 10 window can
        // take focus and key input; in both sets, FLAG_NOT_TOUCH_MODAL passes touches outside the
        // window to the windows behind it.
        if (flagBit == 10){
            params.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        }else {
            params.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }


        // Clearing FLAG_ALT_FOCUSABLE_IM leaves the input-method behaviour to FLAG_NOT_FOCUSABLE
        // alone. setNotFocusable sets the flag again.
        params.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        params.format = PixelFormat.RGBA_8888;

        //设置自定义动画
        params.windowAnimations = R.style.dialog_activity_anim;

        // On P and later, the window may extend into the display cutout along the short edges.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // By default the window fills the whole screen, centered. CallFloatBallManager replaces
        // the size and gravity after calling this.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;

        return params;
    }

    /**
     * 悬浮窗是否接受键盘或者手势输入
     */
    public void setNotFocusable() {
        // Builds fresh default params instead of editing the current ones, so any custom size or
        // gravity set earlier is lost. It only takes effect if called before show, since the
        // params are read when the view is added.
        final WindowManager.LayoutParams params = createLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        setLayoutParams(params);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }
}
