/*
 * Schedules HomeActivity.exitApp on the App main handler fifteen minutes after the most recent
 * start command.
 */
package com.bralazo.beautyshow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.view.activity.HomeActivity;

public class ExitAppService extends Service{

    Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            HomeActivity.exitApp();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start cancels the pending run before posting again, so repeated starts push the
        // deadline back. 15*60*1000 = 900000 ms.
        App.getMainHandler().removeCallbacks(exitRunnable);
        App.getMainHandler().postDelayed(exitRunnable, 15*60*1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending exit so that it cannot fire after the service is destroyed.
        if (exitRunnable != null) {
            App.getMainHandler().removeCallbacks(exitRunnable);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
