package com.kq.atad.common.utils;

import android.content.Context;

/**
 * First start time of the SDK, kept in the "mk_ad_sdk" preferences; 0 while none is stored.
 */
public class InstallTimeStore {

    private static final String KEY = "install_time";

    public static long getInstallTime(Context context) {
        return context.getSharedPreferences("mk_ad_sdk", Context.MODE_PRIVATE).getLong(KEY, 0);
    }

    public static void setInstallTime(Context context, long time) {
        context.getSharedPreferences("mk_ad_sdk", Context.MODE_PRIVATE).edit().putLong(KEY, time).apply();
    }
}
