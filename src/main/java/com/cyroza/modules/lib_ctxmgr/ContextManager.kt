/*
 * Lazily created, synchronized singleton holding the application context; setApplication must run
 * before context is read, which throws until then.
 */
package com.cyroza.modules.lib_ctxmgr

import android.app.Application
import android.content.Context

class ContextManager private constructor() {

    lateinit var context: Context
        private set

    private var application: Application? = null

    fun setApplication(app: Application) {
        application = app
        context = application!!.applicationContext
    }

    companion object {
        val instance: ContextManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ContextManager() }
    }
}
