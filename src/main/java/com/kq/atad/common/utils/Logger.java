package com.kq.atad.common.utils;

import android.util.Log;

/**
 * SDK log, printed only while debugEnabled (AdSdkImpl.setDebug).
 */
public class Logger {

    private static final String TAG = "MkAd";

    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logEvent(String msg) {
        if (debugEnabled) {
            Log.i(TAG + "-event", msg);
        }
    }

    public static void logDetail(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void trace(String msg) {
        if (debugEnabled) {
            Log.v(TAG + "-trace", msg);
        }
    }
}
