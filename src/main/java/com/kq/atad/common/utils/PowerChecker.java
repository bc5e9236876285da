package com.kq.atad.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.kq.atad.common.core.AdSdkImpl;

/**
 * Lock state of the device: the lock is active while the screen is off or the keyguard shows.
 */
public class PowerChecker {

    public static boolean isActive() {
        Context context = AdSdkImpl.getContext();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return (pm != null && !pm.isInteractive()) || (km != null && km.isKeyguardLocked());
    }
}
