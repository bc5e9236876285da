package com.cyroza.engine.trash.util;

import android.util.Log;

/**
 * 清理SDK日志
 */
public final class Logger {
    private static final String TAG = "AVLTurbojet";

    private Logger() {
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private static Throwable lastThrowable(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    public static void log(String tag, String format, Object... args) {
        Log.d(TAG + "-" + tag, format(format, args), lastThrowable(args));
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(TAG + "-" + tag, format(format, args), lastThrowable(args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args), lastThrowable(args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(TAG + "-" + tag, format(format, args), lastThrowable(args));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(TAG + "-" + tag, format(format, args), lastThrowable(args));
    }
}
