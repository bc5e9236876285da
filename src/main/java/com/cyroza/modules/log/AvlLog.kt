package com.cyroza.modules.log

import android.content.pm.ApplicationInfo
import com.cyroza.modules.lib_ctxmgr.ContextManager

/**
 * Centralized logging facade for the AVL SDK.
 *
 * Debug logs are silently ignored unless the host app is debuggable
 * or debug logging has been set explicitly; error logs are always written.
 */
object AvlLog {

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any) {
        // Checked before formatting, so disabled debug calls cost no String.format.
        if (!isDebugEnabled()) return
        val l = logger ?: return
        // Formats only when args are given, so a literal '%' in a message without args is never
        // parsed as a format.
        val msg = if (args.isNotEmpty()) String.format(format, *args) else format
        l.debug(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, format: String, vararg args: Any) {
        val l = logger ?: return
        val msg = if (args.isNotEmpty()) String.format(format, *args) else format
        l.error(tag, msg)
    }

    fun isDebugEnabled(): Boolean {
        // After the first call, or after setDebugEnabled, the cached value is returned and the
        // package manager is not queried again.
        debugEnabled?.let { return it }
        var result = false
        try {
            // Needs ContextManager's context. Any failure, including an unset context, is
            // swallowed and caches false.
            val appInfo: ApplicationInfo = ContextManager.instance.context.packageManager.getApplicationInfo(ContextManager.instance.context.packageName, 0)
            result = (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (ignored: Throwable) { /* no-op */
        }
        debugEnabled = result
        return result
    }

    private val defaultLogger: Logger = LogcatLogger()

    private var logger: Logger? = defaultLogger

    /**
     * Override the cached debug state. By default, it is taken from the
     * debuggable flag of the host app.
     */
    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        // Takes priority over the debuggable flag, even if the flag was already cached.
        debugEnabled = enabled
    }

    private var debugEnabled: Boolean? = null
}
