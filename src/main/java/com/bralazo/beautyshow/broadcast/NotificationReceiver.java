/*
 * Turns the call notification's "hangup" and "accept" actions into LockEvent posts on the default
 * EventBus, unlocked for hangup and locked for accept; accept first re-posts the call notification
 * built from CallShowService's shared builder.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.beautyshow.event.LockEvent;
import com.bralazo.beautyshow.service.CallShowService;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LockEvent lockEvent = new LockEvent();

        switch (action) {
            case "hangup":
                lockEvent.setLocked(false);
                EventBus.getDefault().post(lockEvent);
                break;
            case "accept":
                // Both statics belong to CallShowService and are checked before use; the rebuilt
                // notification reuses id 10001, so it replaces the earlier one posted under that
                // id.
                if (CallShowService.notificationManager != null && CallShowService.callNotificationBuilder != null) {
                    CallShowService.notificationManager.notify(10001, CallShowService.callNotificationBuilder.build());
                }

                lockEvent.setLocked(true);
                EventBus.getDefault().post(lockEvent);
                break;
            default:
                break;
        }
    }
}
