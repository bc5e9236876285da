/*
 * Contract for an overlay window that holds one view and its layout params, and that is shown and
 * removed as a unit by FloatWindowManager.
 */
package com.bralazo.beautyshow.view.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public interface FloatWindow {

    Context getContext();

    void setView(View view);

    void setLayoutParams(WindowManager.LayoutParams layoutParams);

    View getView();

    void show();

    void dismiss();

    boolean isShowing();

    WindowManager.LayoutParams createLayoutParams();

    WindowManager.LayoutParams getLayoutParams();
}
