package com.bralazo.beautyshow.utils;

import com.elvishew.xlog.XLog;

/**
 * Log helpers over XLog, which App sets up (all levels in debug builds, none otherwise). The
 * one-argument forms use XLog's own tag. The many names are the ones the callers use; they differ
 * only in level.
 */
public class LogUtils {

    public static void log(String msg) {
        XLog.d(msg);
    }

    public static void log(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void debug(String msg) {
        XLog.d(msg);
    }

    public static void debug(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void d(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void v(String tag, String msg) {
        XLog.tag(tag).v(msg);
    }

    public static void info(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }

    public static void i(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }

    public static void logInfo(String msg) {
        XLog.i(msg);
    }

    public static void logInfo(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }

    public static void logDebug(String msg) {
        XLog.d(msg);
    }

    public static void logDebug(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void logWithTag(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void logMessage(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void print(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    public static void report(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }

    public static void logException(Throwable e) {
        XLog.e("", e);
    }

    public static void error(Throwable e) {
        XLog.e("", e);
    }
}
