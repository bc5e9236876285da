/*
 * Shares a nullable ConfigManager; first use also constructs an EventTrackManager.
 */
package com.cyroza.modules.lib_eventtrack.core

import com.cyroza.modules.lib_eventtrack.ConfigManager

object ConfigHolder {
    private val manager = EventTrackManager()
    var config: ConfigManager? = null
}
