/*
 * Returns early when the broadcast carries no extras, otherwise iterates over the extras' keys.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TransferMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        Bundle b = intent.getExtras();
        if (b == null) {
            return;
        }
        for (String key : b.keySet()) {
        }
    }
}
