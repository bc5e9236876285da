package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.beautyshow.view.activity.RemindCallRefuseDialogActivity;

/**
 * Fires when the call-back reminder set from a rejected call (CallPlayView) is due: opens the
 * reminder screen with the alarm's delayType and delayPhone.
 */
public class RefuseTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RemindCallRefuseDialogActivity.start(context, intent.getIntExtra("delayType", 0),
                intent.getStringExtra("delayPhone"));
    }
}
