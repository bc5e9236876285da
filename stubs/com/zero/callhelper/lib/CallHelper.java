// Stand-in for the call-helper library: accepts and ends the ringing call through the platform's
// TelecomManager (needs ANSWER_PHONE_CALLS).
package com.zero.callhelper.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.TelecomManager;

public class CallHelper {

    private static CallHelper instance;

    private final TelecomManager telecomManager;

    private CallHelper(Context context) {
        telecomManager = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
    }

    public static synchronized CallHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CallHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void acceptCall(Context context) {
        telecomManager.acceptRingingCall();
    }

    @SuppressLint("MissingPermission")
    public boolean endCall(Context context) {
        return telecomManager.endCall();
    }
}
