/*
 * Started service that takes an android.os.Message from the "msg" extra and passes it to
 * MsgApplication's message center. The message is posted on a worker thread or on the main thread,
 * depending on the boolean "thread" extra. It returns START_STICKY, and a null intent, as in a
 * sticky restart, is ignored. Foreground promotion happens only when isForegroundEnabled returns
 * true.
 */
package com.bralazo.beautyshow.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.bralazo.beautyshow.message.MsgApplication;

public class MsgService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        if (isForegroundEnabled()) startForegroundService();
    }

    /**
     * Hook for subclasses; this default returns false, so onCreate here never calls
     * startForegroundService.
     */
    protected boolean isForegroundEnabled() {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Message msg = intent.getParcelableExtra("msg");
            // A missing "thread" extra defaults to false, which means the main thread.
            if (msg != null) dispatchMessage(msg, intent.getBooleanExtra("thread", false));
        }
        return Service.START_STICKY;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startForegroundService() {
        try {
            String model = Build.MODEL;
            // Returns early for the listed models; any error while reading the model is ignored
            // and execution continues.
            if ("HUAWEI TIT-AL00".equals(model) || "CK3-01".equals(model) || "CUN-TL00".equals(model)) {
                return;
            }
        } catch (Throwable ignored){}

        // Runs only below API 24.
        if (Build.VERSION.SDK_INT >= 24) return;
        try {
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT < 18) {
                // Both branches use id 32776; on API 18 and above, InnerService is also started.
                // All failures are swallowed.
                startForeground(32776, notification);
            } else {
                startForeground(32776, notification);
                startService(new Intent(this, InnerService.class));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Starts foreground with the same id 32776 and stops itself at once. Its onDestroy calls
     * stopForeground(true), which removes its notification.
     */
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                startForeground(32776, new Notification());
            } catch (Throwable ignored) {
            }
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * The flag picks postOnThread or postOnMain on the shared message center.
     */
    private static void dispatchMessage(Message msg, boolean onThread) {
        if (onThread) MsgApplication.getMsgCenter().postOnThread(msg);
        else MsgApplication.getMsgCenter().postOnMain(msg);
    }

}
