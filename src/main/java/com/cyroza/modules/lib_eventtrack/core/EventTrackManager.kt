/*
 * Holds an uploader fixed to AliyunUploader; constructing one touches that object, running its
 * config load.
 */
package com.cyroza.modules.lib_eventtrack.core

import com.cyroza.modules.lib_eventtrack.core.uploader.Uploader
import com.cyroza.modules.lib_eventtrack.core.uploader.aliyun.AliyunUploader

class EventTrackManager {
    private val tag = this::class.java.simpleName
    private val uploader: Uploader = AliyunUploader
}
