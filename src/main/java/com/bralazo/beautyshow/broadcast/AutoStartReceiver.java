/*
 * Restarts call-state listening when its broadcast arrives, unless CallShowService.isRunning is
 * set; the restart registers the phone-state receiver through MyJobService and starts
 * PhoneNotificationService.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.beautyshow.alive.service.MyJobService;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneNotificationService;

public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Skips the restart while CallShowService reports itself running.
        if (!CallShowService.isRunning) {
            autoStart(context, intent);
        }
    }

    /**
     * Brings the call-state listening back: the run-time phone-state receiver and the call-log
     * notification service.
     */
    private void autoStart(Context context, Intent intent) {
        MyJobService.registerPhoneReceiver(context);
        PhoneNotificationService.start();
    }
}
