package com.cyroza.engine.util;

import android.util.Log;

/**
 * SDK日志，标签随SDK版本设置
 */
public final class Logger {
    private static volatile String tag = "AVLSDK";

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

    public static void setTag(String value) {
        tag = value;
    }

    public static void verbose(String subTag, String format, Object... args) {
        Log.v(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }

    public static void d(String subTag, String msg) {
        Log.d(tag + "-" + subTag, msg);
    }

    public static void debug(String msg) {
        Log.d(tag, msg);
    }

    public static void log(String subTag, String format, Object... args) {
        Log.d(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }

    public static void info(String msg) {
        Log.i(tag, msg);
    }

    public static void info(String subTag, String format, Object... args) {
        Log.i(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }

    public static void print(String subTag, String format, Object... args) {
        Log.i(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(tag, format(msg, args), lastThrowable(args));
    }

    public static void warn(String subTag, String format, Object... args) {
        Log.w(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static void error(String subTag, String format, Object... args) {
        Log.e(tag + "-" + subTag, format(format, args), lastThrowable(args));
    }
}
