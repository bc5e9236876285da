/*
 * Listens for posted notifications and, while the marginal-flash setting is on, shows a
 * non-touchable overlay window holding a MarginalFlashView. Only notifications from the two listed
 * package names trigger it, each gated by its own setting. The window is created lazily and kept
 * in a static field, so the static hideFlashWindow can dismiss it. The service registers itself as
 * the view's end listener, so the window closes when the view signals the end. onStartCommand
 * reloads the animation and pre-creates the window.
 */
package com.bralazo.beautyshow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.view.WindowManager;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.floatwindow.FloatWindow;
import com.bralazo.beautyshow.view.floatwindow.OverlayWindow;
import com.bralazo.beautyshow.view.widget.MarginalFlashView;

public class MarginalFlashService extends NotificationListenerService implements MarginalFlashView.OnEndListener {

    String tag = "MarginalFlashService";

    public static String wechatPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";

    /**
     * Static and shared by all instances; it is set to null only in onDestroy, so later
     * notifications reuse the same window.
     */
    private static FloatWindow flashWindow;
    private MarginalFlashView flashView;
    /**
     * Obtained from the view; dismiss() is called on it after every show.
     */
    FlashCallback flashCallback;

    public interface FlashCallback{
        void dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppSettings.isMarginalFlashSwitch()) {
            // Reloads the view's animation on each start command while the setting is on.
            if (flashView != null) {
                flashView.reloadAnimation();
            }
            if (flashWindow == null) {
                flashWindow = createFlashWindow(this);
            }
        }
        return Service.START_STICKY;
    }

    private FloatWindow createFlashWindow(Context context) {
        FloatWindow floatWindow = new OverlayWindow(context);
        WindowManager.LayoutParams layoutParams = floatWindow.createLayoutParams();
        // Not touchable, so touches pass through to what lies beneath; the screen is also turned
        // on and kept on while the window is shown.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        floatWindow.setLayoutParams(layoutParams);

        flashView = new MarginalFlashView(context);
        // The view's callback is cached, and this service is registered as the end listener, so
        // onEnd dismisses the window.
        flashCallback = flashView.getFlashListener();
        flashView.setEndListener(this);
        floatWindow.setView(flashView);
        return floatWindow;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification arg0) {
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, NotificationListenerService.RankingMap rankingMap) {
        String packageName = sbn.getPackageName();
        // Ongoing, non-clearable notifications never trigger a flash.
        if (!sbn.isClearable()) {
            return;
        }

        if (!AppSettings.isMarginalFlashSwitch()) {
            return;
        }

        // While a flash is running, new notifications are dropped rather than queued.
        if (flashView != null && flashView.isRunning()) {
            return;
        }
        if (wechatPackage.equals(packageName) && AppSettings.isWechatMarginalFlash()) {
            if (flashWindow == null) {
                flashWindow = createFlashWindow(this);
            }
            // Any exception from show is printed, and the flash callback below still runs.
            try {
                flashWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (flashCallback == null){
                flashCallback = flashView.getFlashListener();
            }
            flashCallback.dismiss();
        }

        // This is a separate if rather than else-if; the two package names differ, so at most one
        // branch runs.
        if (qqPackage.equals(packageName) && AppSettings.isQqMarginalFlash()) {
            if (flashWindow == null) {
                flashWindow = createFlashWindow(this);
            }
            try {
                flashWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (flashCallback == null){
                flashCallback = flashView.getFlashListener();
            }
            flashCallback.dismiss();
        }
    }

    /**
     * Left empty; all handling is in the two-argument overload, which does not call this one.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    /**
     * Dismisses the window but keeps the object, so the next notification can show it again.
     */
    public static void hideFlashWindow() {
        if (flashWindow != null) {
            flashWindow.dismiss();
        }
    }

    @Override
    public void onEnd() {
        hideFlashWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static reference so that a new service instance builds a fresh window.
        if (flashWindow != null) {
            flashWindow.dismiss();
            flashWindow = null;
        }
    }
}
