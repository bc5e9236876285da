/*
 * Shows an overlay window holding an AutoPermissionView while the service is started, and tears it
 * down when that view's close action fires or the service is destroyed. The window sits in a
 * static field, so releaseWindow can dismiss it without a service instance. A start request reuses
 * an existing window rather than building a second one. isLive is set true on each start and false
 * in onDestroy, giving other code a flag for whether the service is running.
 */
package com.bralazo.beautyshow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.floatwindow.FloatWindow;
import com.bralazo.beautyshow.view.floatwindow.OverlayWindow;
import com.bralazo.beautyshow.view.widget.AutoPermissionView;

public class AutoFixService extends Service {

    /**
     * Null means no window is shown; every teardown path nulls it after dismiss, so the next start
     * builds a fresh window.
     */
    private static FloatWindow floatWindow;
    private AutoPermissionView permissionView;
    public static boolean isLive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("devTest", "service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("devTest", "service onStartCommand");
        if (floatWindow == null) {
            floatWindow = createFloatWindow(this);
        }
        if (floatWindow != null) {
            floatWindow.show();
        }
        isLive = true;
        return Service.START_NOT_STICKY;
    }

    private FloatWindow createFloatWindow(Context context) {
        LogUtils.debug("devTest", "创建修复权限进程");
        if (floatWindow == null) {
            floatWindow = new OverlayWindow(context);
        }
        if (permissionView == null) {
            permissionView = new AutoPermissionView(context);
        }
        permissionView.setOnActionClickListener(new AutoPermissionView.AutoPermissionActionListener() {
            @Override
            public void onFixClicked() {

            }

            @Override
            public void onCloseClicked() {
                // The window is dismissed and nulled before stopSelf, so the releaseWindow call in
                // onDestroy finds nothing left to dismiss.
                if (floatWindow != null) {
                    floatWindow.dismiss();
                    floatWindow = null;
                }
                stopSelf();
            }
        });
        if (floatWindow != null) {
            floatWindow.setView(permissionView);
        }
        return floatWindow;
    }


    public static void releaseWindow() {
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWindow();
        isLive = false;
        LogUtils.info("devtest", "isLive = false");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
