package com.bralazo.beautyshow.jgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.SplashActivity;

/**
 * Receives the push SDK's "notification opened" broadcast. The extras (a NotificationBean JSON)
 * are kept in AppSettings, the flags tell the start-up tracking and BaseActivity that the app was
 * opened from a push, and the splash is started with the push_ extras.
 */
public class JPushReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static boolean notificationOpened = false;
    public static boolean openedFromPush = false;
    public static boolean pushResumed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        String extras = intent.getStringExtra(EXTRA_EXTRA);
        LogUtils.log("jpush", "notification opened: " + extras);
        AppSettings.setJpushMessageExtras(extras);
        notificationOpened = true;
        openedFromPush = true;
        pushResumed = true;

        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtras(AppUtils.buildPushBundle(extras));
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(splash);
    }
}
