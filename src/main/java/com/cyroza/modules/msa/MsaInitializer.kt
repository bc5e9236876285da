package com.cyroza.modules.msa

import android.app.Application
import com.cyroza.modules.lib_ctxmgr.ContextManager

/**
 * Entry point for MSA setup; currently it only registers the application
 * with the context manager.
 */
object MsaInitializer {
    private var tag: String = "MSAHelper"
    @Volatile
    private var cachedId: String = ""

    /**
     * Initialize MSA for the given application.
     */
    fun init(application: Application) {
        // Calling this again just replaces the stored application and context.
        ContextManager.instance.setApplication(application)
    }
}
