package com.sdk.engine.util;

import android.util.Log;

/**
 * 设备ID SDK日志
 */
public final class Logger {
    private static final String TAG = "AID-SDK";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG + "-" + tag, msg);
    }

    public static void error(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
