/*
 * Singleton entry for event tracking: init stores the application, turns debug logging off, builds
 * a ConfigManager and publishes it through ConfigHolder, runs MsaInitializer, and starts
 * UMConfigure only when the config enables data comparison testing. setApplication must run first
 * because ConfigManager reads the context.
 */
package com.cyroza.modules.lib_eventtrack

import android.app.Application
import com.cyroza.modules.log.AvlLog
import com.cyroza.modules.lib_ctxmgr.ContextManager
import com.cyroza.modules.lib_eventtrack.core.ConfigHolder
import com.cyroza.modules.msa.MsaInitializer
import com.umeng.commonsdk.UMConfigure

class EventTrackSdk private constructor() {

    private var initialized: Boolean = false
    private val tag = this::class.java.simpleName

    fun init(application: Application):Boolean {
        ContextManager.instance.setApplication(application)

        AvlLog.setDebugEnabled(false)

        val configManager = ConfigManager()
        ConfigHolder.config = configManager

        // 初始化 MSA
        MsaInitializer.init(application)

        if (configManager.isDataComparisonTest()) {
            UMConfigure.init(application.applicationContext, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        }

        initialized = true
        return true
    }

    companion object {
        val instance: EventTrackSdk by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EventTrackSdk() }
    }
}
