/*
 * Keeps an inexact RTC alarm that broadcasts to TimeAlarmReceiver about every two hours, and can
 * also send that same broadcast at once when the device is unlocked. onCreate builds the
 * AlarmManager and PendingIntent. onStartCommand rebuilds them if they are null, uses
 * AppConstants.frameRate to decide whether to listen for unlocks, and reschedules the alarm
 * starting now. The receiverRegistered flag guards register and unregister so neither runs twice.
 * When AppSettings.isRedPacketsUse() is true, the unlock listener is removed instead of added,
 * both when registering and on every broadcast it receives.
 */
package com.bralazo.beautyshow.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.broadcast.TimeAlarmReceiver;
import com.bralazo.beautyshow.utils.LogUtils;

public class TimeAlarmService extends Service {

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * Every register and unregister path checks and updates this flag, because unregisterReceiver
     * on a receiver that isn't registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    /**
     * Static and never reset in this class: the first unlock broadcast sets it to true, and it
     * stays true for the rest of the process.
     */
    public  static boolean isUserPresent;

    UserPresentReceiver unlockReceiver = new UserPresentReceiver();

    private class UserPresentReceiver extends BroadcastReceiver {
        // 最近一次收到的广播动作
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            // This is checked on every broadcast, so turning the setting on stops unlock handling
            // at the next unlock, even if onStartCommand never runs again.
            if (AppSettings.isRedPacketsUse()) {
                unregisterUnlockReceiver();
            } else {
                if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    //用户解锁
                    isUserPresent = true;
                    Intent intentAlarm = new Intent(TimeAlarmService.this, TimeAlarmReceiver.class);
                    // Same component, request code 0 and flags as alarmIntent, so this matches the
                    // alarm's PendingIntent; send() delivers the broadcast now instead of waiting
                    // for the alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(TimeAlarmService.this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, TimeAlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtils.logWithTag("hys", "TimeAlarmService onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == alarmManager) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (null == alarmIntent) {
            Intent intentAlarm = new Intent(this, TimeAlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        long currentTime = System.currentTimeMillis();
        //2个小时发送一次
        long interval = 1000 * 60 * 60 * 2;
        // Only a frameRate of exactly 1 turns the unlock listener on; any other value removes it,
        // and the check runs again on every start command.
        if (AppConstants.frameRate == 1) {
            registerUnlockReceiver();
        } else {
            unregisterUnlockReceiver();
        }

        if (null != alarmManager && null != alarmIntent) {
            // The system may batch inexact alarms, so both the first fire at currentTime and the
            // two-hour spacing are approximate. Scheduling again with the same PendingIntent
            // replaces the earlier alarm instead of adding a second one. RTC alarms do not wake a
            // sleeping device.
            alarmManager.setInexactRepeating(AlarmManager.RTC,
                    currentTime, interval, alarmIntent);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the unlock receiver so it doesn't outlive the service; the repeating alarm is
        // not cancelled here and keeps firing.
        unregisterUnlockReceiver();
        LogUtils.logWithTag("hys", "TimeAlarmService onDestroy");
    }

    /**
     * Public so the inner receiver can call it; calling it again does nothing because of
     * receiverRegistered.
     */
    public void unregisterUnlockReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(unlockReceiver);
            receiverRegistered = false;
        }
    }

    private void registerUnlockReceiver() {
        // The red-packets setting wins over frameRate: even when onStartCommand asks to register,
        // the listener is removed instead.
        if (AppSettings.isRedPacketsUse()) {
            unregisterUnlockReceiver();
        } else {
            if (!receiverRegistered) {
                final IntentFilter userPresentFilter = new IntentFilter();
                userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(unlockReceiver, userPresentFilter);
                receiverRegistered = true;
            }
        }


    }
}
