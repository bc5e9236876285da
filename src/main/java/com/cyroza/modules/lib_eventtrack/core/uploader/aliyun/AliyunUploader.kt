/*
 * Singleton Uploader that, on first access, copies five Aliyun log-service settings from
 * ConfigHolder.config into private fields. The copy happens once, in the object's initializer, so
 * setting or replacing ConfigHolder.config afterwards does not change these values.
 */
package com.cyroza.modules.lib_eventtrack.core.uploader.aliyun

import com.aliyun.sls.android.producer.LogProducerClient
import com.cyroza.modules.lib_eventtrack.core.ConfigHolder
import com.cyroza.modules.lib_eventtrack.core.uploader.Uploader
import com.cyroza.modules.log.AvlLog

object AliyunUploader : Uploader {
    private val TAG = AliyunUploader::class.java.simpleName

    private var endpoint: String? = null
    private var project: String? = null
    private var logStore: String? = null
    private var accessKeyId: String? = null
    private var accessKeySecret: String? = null

    private lateinit var mClient: LogProducerClient

    init {
        loadConfig()
    }

    /**
     * True for null or zero-length strings; a single space counts as a value.
     */
    private fun isEmptyValue(value: String?): Boolean {
        return value == null || value.isEmpty()
    }

    // fails only when every config value is empty
    private fun loadConfig(): Boolean {
        // These empty strings are overwritten just below, with null whenever ConfigHolder.config
        // is unset.
        endpoint = ""
        project = ""
        logStore = ""
        accessKeyId = ""
        accessKeySecret = ""

        endpoint = ConfigHolder.config?.aliyunEndPoint
        project = ConfigHolder.config?.aliyunProject
        logStore = ConfigHolder.config?.aliyunLogStore
        accessKeyId = ConfigHolder.config?.aliyunAccessKeyId
        accessKeySecret = ConfigHolder.config?.aliyunAccessKeySecret

        // If config is null, all five reads give null, so this branch logs and returns false.
        if (isEmptyValue(endpoint) && isEmptyValue(project) && isEmptyValue(logStore)
            && isEmptyValue(accessKeyId) && isEmptyValue(accessKeySecret)) {
            AvlLog.debug(TAG, "config get failed!")
            return false
        }

        return true
    }
}
