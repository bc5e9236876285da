/*
 * Registers a screen-off receiver on the given Context when constructed, and launches
 * MkLockActivity on every Nth accepted event. A screen-off that comes within 3 seconds of the last
 * accepted one is ignored. Each accepted event increments the lock count in AppSettings, and the
 * lock screen is shown when that count is a multiple of AppConstants.stateOne.
 */
package com.bralazo.beautyshow.toponad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.LogUtils;

/**
 * 屏幕关闭检测类
 */
public class ScreenOffMonitor {
    // Context对象
    private Context context;
    // 上次屏幕关闭时间戳
    private long lastScreenOffTime;
    // 广播接收器，用于监听屏幕关闭广播
    private BroadcastReceiver screenOffReceiver;

    public ScreenOffMonitor(Context context) {
        this.context = context;
        this.screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // lastScreenOffTime starts at 0, so the first event always passes. With events
                    // at 10,000 and 12,000 ms, the second is rejected and does not move the window
                    // forward.
                    if ((System.currentTimeMillis() - lastScreenOffTime) < 3000) {
                        LogUtils.log("reject reason: debounce");
                    } else {
                        lastScreenOffTime = System.currentTimeMillis();
                        tryShowLock();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenOffReceiver, filter);
    }
    private void tryShowLock(){
        // 增加锁屏时计数
        AppSettings.incrementLockCount();
        int lockCount= AppSettings.getLockCount();
        Log.i("lock",""+lockCount);
        // With stateOne 3, counts 3, 6 and 9 show the screen. stateOne must not be zero, because
        // integer modulo by 0 throws ArithmeticException.
        if(lockCount%AppConstants.stateOne==0){
            showLockScreen();
        }
    }
    private void showLockScreen(){
        // Uses the stored context; MkLockActivity.start adds NEW_TASK, so a non-Activity context
        // is enough.
        MkLockActivity.start(context);
    }
}
