package com.cyroza.modules.log

import android.util.Log

/**
 * Default logger that writes to android logcat.
 */
class LogcatLogger : Logger {
    /**
     * Writes at logcat debug level; AvlLog only calls this when debug logging is on.
     */
    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
