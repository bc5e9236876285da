/*
 * Shows overlay windows that walk the user through granting a permission: a full-screen guide, a
 * step list at the top and a small tip at the bottom right. Each start command that carries a
 * "PermiStepBean" list and a nonzero permissionType shows or retargets the guide, shows or reloads
 * the step list, and restarts a 25-second timer after which the service stops itself. Closing the
 * guide swaps it for the tip and tapping the tip swaps back; the tip's close button, the timer and
 * a home or recent-apps broadcast all call stopSelf, and onDestroy dismisses every window. Window
 * references are static and cleared by dismissAll, while the views are per instance.
 */
package com.bralazo.beautyshow.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.bean.PermiStepBean;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.floatwindow.FloatWindow;
import com.bralazo.beautyshow.view.floatwindow.OverlayWindow;
import com.bralazo.beautyshow.view.widget.PermissionGuideView;
import com.bralazo.beautyshow.view.widget.PermissionStepView;
import com.bralazo.beautyshow.view.widget.PermissionTipView;

import java.util.List;

public class StepTipService extends Service {
    /**
     * The step-list window created by showStepList; it is the same object that ends up in
     * stepListWindow.
     */
    FloatWindow listWindow;
    private SystemDialogReceiver screenReceiver;
    /**
     * Static, so these window references are shared by all instances until dismissAll sets them
     * back to null.
     */
    private static FloatWindow stepListWindow;
    private static FloatWindow tipWindow;
    private static FloatWindow permissionWindow;
    PermissionStepView stepListView;
    PermissionTipView tipView;
    PermissionGuideView permissionView;
    /**
     * Taken from the latest start command and read by showPermissionWindow when the guide window
     * is first created.
     */
    private int permissionType;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("renhong", "service onCreate");
        // The receiver lives for the whole life of the service and is unregistered in onDestroy.
        screenReceiver = new SystemDialogReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("renhong", "service onStartCommand");
        // When the list extra is absent or permissionType is 0, no window changes and no timer is
        // set.
        if (intent.getSerializableExtra("PermiStepBean") != null) {
            permissionType = intent.getIntExtra("permissionType", 0);
            if (permissionType != 0) {
                // On the first command the guide window is created; later commands retarget the
                // existing view to the new type, show it again and hide the tip so only the guide
                // is visible.
                if (permissionWindow == null) {
                    permissionWindow = showPermissionWindow(this);
                } else {
                    if (permissionView != null) {
                        permissionView.setPermissionKey(permissionType);
                    }
                    permissionWindow.show();
                    if (tipWindow != null) {
                        tipWindow.dismiss();
                    }
                }
                List<PermiStepBean> list = (List<PermiStepBean>) intent.getSerializableExtra("PermiStepBean");
                // The step list is created only once; setStepData then reloads it on every
                // command, so on the first command the same list is set twice.
                if (stepListWindow == null) {
                    stepListWindow = showStepList(this, list);
                }
                setStepData(list);
                // Removing before posting restarts the countdown instead of stacking timers:
                // commands at 0 s and 10 s stop the service at about 35 s.
                App.getMainHandler().removeCallbacks(hideTask);
                App.getMainHandler().postDelayed(hideTask, 25000);
            }
        }

        return Service.START_NOT_STICKY;
    }

    private void setStepData(List<PermiStepBean> list) {
        if (stepListView != null) {
            stepListView.setData(list);
        }
    }

    /**
     * Top-aligned window sized to its content. FLAG_NOT_TOUCHABLE lets every touch pass through to
     * the app beneath; the overlay type is TYPE_APPLICATION_OVERLAY from API 26 on and
     * TYPE_SYSTEM_ALERT below.
     */
    private FloatWindow showStepList(Context context, List<PermiStepBean> list) {
        LogUtils.log("renhong", "创建引导步骤浮窗");
        listWindow = new OverlayWindow(context);
        if (stepListView == null) {
            stepListView = new PermissionStepView(context);
        }
        stepListView.setData(list);
        listWindow.setView(stepListView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.format = PixelFormat.RGBA_8888;
        listWindow.setLayoutParams(layoutParams);
        listWindow.show();

        return listWindow;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Bottom-right window without FLAG_NOT_TOUCHABLE, so its click listener receives taps. A tap
     * hides the tip and shows the guide, creating it if needed; the close button stops the
     * service.
     */
    private FloatWindow showTipWindow(Context context) {
        FloatWindow window = new OverlayWindow(context);
        if (tipView == null) {
            tipView = new PermissionTipView(context);
        }
        tipView.setOnClickListener(new PermissionTipView.PermissionTipListener() {
            @Override
            public void onTipsClick() {
                if (tipWindow != null) {
                    tipWindow.dismiss();
                }
                if (permissionWindow != null) {
                    permissionWindow.show();
                } else {
                    permissionWindow = showPermissionWindow(StepTipService.this);
                }
            }

            @Override
            public void onCloseClick() {
                stopSelf();
            }
        });
        window.setView(tipView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.format = PixelFormat.RGBA_8888;
        window.setLayoutParams(layoutParams);
        window.show();

        return window;
    }

    /**
     * Full-screen window built around the reused guide view. Its close callback shows the tip,
     * creating it if needed, and then hides the guide, so one of the two is visible at any moment.
     */
    private FloatWindow showPermissionWindow(Context context) {
        FloatWindow window = new OverlayWindow(context);
        if (permissionView == null) {
            permissionView = new PermissionGuideView(context);
        }
        permissionView.setOnClickListener(new PermissionGuideView.PermissionGuideListener() {
            @Override
            public void onClose() {
                if (tipWindow != null) {
                    tipWindow.show();
                } else {
                    tipWindow = showTipWindow(StepTipService.this);
                }

                if (permissionWindow != null) {
                    permissionWindow.dismiss();
                }

            }
        });
        // Relies on permissionType having been set by onStartCommand before this call.
        permissionView.setPermissionKey(permissionType);
        window.setView(permissionView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.format = PixelFormat.RGBA_8888;
        window.setLayoutParams(layoutParams);
        window.show();

        return window;
    }

    /**
     * Posted on the app's main handler, which outlives this instance, so dismissAll removes it.
     */
    Runnable hideTask = new Runnable() {
        @Override
        public void run() {

            stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        dismissAll();
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

    }

    /**
     * Cancels the pending timer, dismisses each window and clears the static references so the
     * next instance creates fresh windows.
     */
    public void dismissAll() {
        App.getMainHandler().removeCallbacks(hideTask);
        if (stepListWindow != null) {
            stepListWindow.dismiss();
            stepListWindow = null;
        }
        if (tipWindow != null) {
            tipWindow.dismiss();
            tipWindow = null;
        }
        if (permissionWindow != null) {
            permissionWindow.dismiss();
            permissionWindow = null;
        }
    }

    /**
     * Stops the service only when the system-dialog broadcast carries the reason "homekey" or
     * "recentapps"; any other reason is ignored.
     */
    class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    stopSelf();
                }
            }
        }
    }
}
