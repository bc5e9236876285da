/*
 * Initializes the risk engine and then event tracking, returning the engine's code, or -6 for a
 * null application without initializing either; event tracking's result is discarded.
 */
package com.cyroza.risk

import android.app.Application
import com.cyroza.engine.AVLRiskEngine
import com.cyroza.modules.lib_eventtrack.EventTrackSdk

/**
 * 风险识别SDK入口
 */
object RiskSdk {

    /**
     * SDK初始化
     *
     * @param application Application
     *
     * @return 引擎初始化返回码，application 为空时返回 -6
     */
    fun init(application: Application?): Int {
        return if (application == null) {
            -6
        } else {
            val result = AVLRiskEngine.init(application)
            EventTrackSdk.instance.init(application)
            result
        }
    }
}
