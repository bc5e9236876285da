/*
 * Chooses the active event-tracking config from a bundled asset, which sets the baseline version,
 * fallback URL and interval, and a downloaded file, which is used only when its struct_code is 1
 * and its version_code beats the asset's. The constructor reads the asset, selects a config, may
 * start a download and listens for change broadcasts. applyRemoteConfig turns the active map into
 * the public, strategy and test fields. A finished download replaces the stored file, triggers a
 * reload, and a newly accepted file is broadcast so the app's other processes reload too.
 */
package com.cyroza.modules.lib_eventtrack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.cyroza.modules.lib_ctxmgr.ContextManager
import com.cyroza.modules.lib_eventtrack.core.ConfigFile
import com.cyroza.modules.lib_utils.AesFileEncryptor
import com.cyroza.modules.lib_utils.Downloader
import com.cyroza.modules.lib_utils.JsonParser
import com.cyroza.modules.lib_utils.MapPathReader
import com.cyroza.modules.lib_utils.Prefs
import com.cyroza.modules.log.AvlLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

class ConfigManager {

    private val prefs: Prefs = Prefs("event_track_data")
    /**
     * The stored downloaded config lives in the app-private Config directory; loadDownloadedConfig
     * reads it and the download callback overwrites it.
     */
    private val configPath: String = ContextManager.instance.context.getDir("Config", Context.MODE_PRIVATE).let { dir ->
        if (!dir.exists()) dir.mkdirs()
        File(dir, "event_track_data").path
    }
    /**
     * This is the download target, copied over configPath only when the download reports no error,
     * so a failed download keeps the previous stored file.
     */
    private val tmpConfigPath: String = "$configPath${CONFIG_TEMP_FILE_SUFFIX}"

    /**
     * This scratch file is rewritten by every readEncryptedConfig call, so those calls must not
     * overlap.
     */
    private val decodedConfigFile = File("${ContextManager.instance.context.filesDir}/decoded_conf.json")

    /**
     * Empty until a readable downloaded file is loaded, then its basic.remote_url or, if that is
     * empty, the asset's.
     */
    private var remoteConfigUrl: String = ""
    private var downloadIntervalHours: Float = DOWNLOAD_INTERVAL_HOURS

    /**
     * Null until updateAdConfig runs, in which case applyRemoteConfig fills every field with its
     * default.
     */
    private var remoteConfig: Map<String, Any>? = null
    private lateinit var localConfig: Map<String, Any>
    private var localRemoteConfigUrl: String = ""
    private var localDownloadIntervalHours: Float = 0f
    /**
     * A downloaded version_code must exceed this: 0 if the asset is unreadable, -1 if it lacks the
     * key.
     */
    private var localVersionCode: Int = 0
    private var localStructCode: Int = 0

    // 阿里云服务相关
    var aliyunEndPoint: String = ""
    var aliyunProject: String = ""
    var aliyunLogStore: String = ""
    var aliyunAccessKeyId: String = ""
    var aliyunAccessKeySecret: String = ""

    // 策略相关
    private var eventCacheLimit = 0
    private var cacheTimeoutSeconds = 0f
    private var blockedEvents: List<String>? = null
    private var networkTypes: List<String>? = null


    // 测试配置
    private var dataComparisonTest = false
    fun isDataComparisonTest(): Boolean {
        return dataComparisonTest
    }

    /**
     * Non-null while a download is pending, which makes checkToDownloadConfig return early; the
     * callback clears it.
     */
    private var downloader: Downloader? = null

    private val tag = this::class.java.simpleName

    /**
     * Order matters: loadLocalConfig sets the baseline version and the fallback URL and interval
     * that the next two calls read.
     */
    init {
        AvlLog.debug(tag, "configure init")
        loadLocalConfig()
        loadConfig()
        checkToDownloadConfig()

        val configChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                AvlLog.debug(tag, "onReceive()")
                intent?.let {
                    // The sender's own process skips its broadcast, having already applied the
                    // config; an intent without the extra reads -1 and reloads.
                    if (it.getIntExtra("KEY_PROCESS_ID", -1) != Process.myPid()) {
                        AvlLog.debug(tag, "onReceive(), need reload config")
                        val handler = Handler(Looper.getMainLooper())
                        handler.post { reloadConfig() }
                    }
                }
            }
        }
        // Android 13 and later require an explicit export flag here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextManager.instance.context.registerReceiver(configChangeReceiver, IntentFilter(CONFIG_CHANGE_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextManager.instance.context.registerReceiver(configChangeReceiver, IntentFilter(CONFIG_CHANGE_ACTION))
        }

        // 应用配置
        applyRemoteConfig()
    }

    /**
     * A missing path leaves the shown default: empty strings, 0, null or false.
     */
    private fun applyRemoteConfig() {
        aliyunEndPoint = MapPathReader.get(remoteConfig, "", "aliyun_config", "end_point") ?: ""
        aliyunProject = MapPathReader.get(remoteConfig, "", "aliyun_config", "project") ?: ""
        aliyunLogStore = MapPathReader.get(remoteConfig, "", "aliyun_config", "log_store") ?: ""
        aliyunAccessKeyId = MapPathReader.get(remoteConfig, "", "aliyun_config", "access_key_id") ?: ""
        aliyunAccessKeySecret = MapPathReader.get(remoteConfig, "", "aliyun_config", "access_key_secret") ?: ""

        this.eventCacheLimit = MapPathReader.get(remoteConfig, 0, "strategy", "event_cache")
        // Hours become seconds, so 0.5 gives 0.5 * 3600 = 1800.
        this.cacheTimeoutSeconds = MapPathReader.get(remoteConfig, 0.0f, "strategy", "cache_timeout_hours") * 60 * 60
        this.blockedEvents = MapPathReader.get(remoteConfig, null, "strategy", "block_events")
        this.networkTypes = MapPathReader.get(remoteConfig, null, "strategy", "network_type")

        // 测试配置
        this.dataComparisonTest = MapPathReader.get(remoteConfig, false, "test", "data_comparison_test")
        AvlLog.debug(tag, "mDataComparisonTest: $dataComparisonTest")
    }

    /**
     * Only a newly accepted download passes isNotify, so falling back to the asset notifies no
     * one.
     */
    private fun updateAdConfig(config: Map<String, Any>, isNotify: Boolean) {
        AvlLog.debug(tag, "updateAdConfig()")
        this.remoteConfig = config
        applyRemoteConfig()
        if (isNotify) {
            // 发送广播
            val intent = Intent(CONFIG_CHANGE_ACTION)
            // The pid lets receivers skip their own broadcast, and the package keeps delivery
            // inside this app.
            intent.putExtra("KEY_PROCESS_ID", Process.myPid())
            intent.`package` = ContextManager.instance.context.packageName
            ContextManager.instance.context.sendBroadcast(intent)
        }
    }

    /**
     * Returns true only for a parsable stored file with struct_code 1 and a version_code above the
     * asset's; a missing key reads -1 and fails.
     */
    private fun loadDownloadedConfig(): Boolean {
        if (!File(configPath).exists()) {
            return false
        }
        FileInputStream(configPath).use {
            val config = readEncryptedConfig(it)
            config?.let { config ->
                val remoteUrl = MapPathReader.get(config, "", "basic", "remote_url")
                val downCfgIntervalHours = MapPathReader.get(config, 1.0f, "basic", "download_interval_hours")
                AvlLog.debug(tag, "local config, remoteRemoteConfigUrl = $remoteConfigUrl, remoteDownloadIntervalHours = $downCfgIntervalHours")
                // The URL and interval are set before the version check, so they apply even when
                // the file is rejected; a non-positive interval falls back to the asset's.
                remoteConfigUrl = if (remoteUrl.isNullOrEmpty()) {
                    localRemoteConfigUrl
                } else {
                    remoteUrl
                }
                downloadIntervalHours = if (downCfgIntervalHours > 0) {
                    downCfgIntervalHours
                } else {
                    localDownloadIntervalHours
                }

                val structCode = MapPathReader.get(config, -1, "version", "struct_code")
                val versionCode = MapPathReader.get(config, -1, "version", "version_code")
                AvlLog.debug(tag, "loadConfig(), download config, structCode = $structCode, versionCode = $versionCode")
                if (structCode < 0 || versionCode < 0) {
                    AvlLog.debug(tag, "download ad config error")
                    return false
                }
                // With asset version_code 3, a file with struct_code 1 and version_code 4 is used,
                // while version 3 or struct_code 2 is not.
                if (structCode == 1 && versionCode > localVersionCode) {
                    AvlLog.debug(tag, "loadConfig(), use download config")
                    updateAdConfig(config, true)
                    return true
                }
            }
            return false
        }
    }

    /**
     * If the asset was unreadable too, remoteConfig keeps its previous value.
     */
    private fun loadConfig() {
        AvlLog.debug(tag, "loadConfig")
        if (!loadDownloadedConfig()) {
            // 取本地配置
            if (this::localConfig.isInitialized) {
                AvlLog.debug(tag, "loadConfig, use cur config")
                updateAdConfig(localConfig, false)
            }
        }
    }

    /**
     * The stream goes through writeEncryptedConfig into decodedConfigFile, which is parsed as
     * JSON; any failure is logged and yields null.
     */
    private fun readEncryptedConfig(stream: InputStream): Map<String, Any>? {
        return try {
            AvlLog.debug(tag, "release use encrypt file")
            // 先解出到 decodedConfigFile，再从该文件解析
            writeEncryptedConfig(stream)
            FileInputStream(decodedConfigFile).use {
                JsonParser.parse(it)
            }
        } catch (throwable: Throwable) {
            AvlLog.debug(tag, "load config err:${throwable.message}")
            null
        }
    }

    /**
     * Opening the asset is outside any try, so a missing asset throws out of the constructor; a
     * parse failure leaves localConfig uninitialized and the baseline fields at their initial
     * values.
     */
    private fun loadLocalConfig() {
        ContextManager.instance.context.assets.open(ConfigFile.fileName).use { inputStream ->
            this.localConfig = readEncryptedConfig(inputStream) ?: return@use

            localRemoteConfigUrl = MapPathReader.get(this.localConfig, "", "basic", "remote_url") ?: ""
            localDownloadIntervalHours = MapPathReader.get(this.localConfig, 1.0f, "basic", "download_interval_hours")
            AvlLog.debug(tag, "local config, localRemoteConfigUrl = $localRemoteConfigUrl, downloadIntervalHours = $localDownloadIntervalHours")

            localStructCode = MapPathReader.get(this.localConfig, -1, "version", "struct_code")
            localVersionCode = MapPathReader.get(this.localConfig, -1, "version", "version_code")
            AvlLog.debug(tag, "loadConfig(), local structCode = $localStructCode, local versionCode = $localVersionCode")
        }
    }

    /**
     * The download starts only when none is pending and the interval has passed since the last
     * recorded success; a missing record reads 0, so the first run downloads.
     */
    private fun checkToDownloadConfig() {
        if (downloader != null) {
            return
        }
        val lastDownloadTime = prefs.getLong(KEY_LAST_DOWNLOAD_TIME, 0)
        val now = System.currentTimeMillis()
        val diff = now - lastDownloadTime
        // With 1.0 hours the limit is 3,600,000 ms, so a success 1,800,000 ms ago skips the
        // download.
        if (diff < downloadIntervalHours * 60 * 60 * 1000) {
            // 在下载间隔内不下载
            return
        }
        try {
            if (remoteConfigUrl.isEmpty()) {
                AvlLog.debug(tag, "remote url is empty,use local config's remote url")
                remoteConfigUrl = localRemoteConfigUrl
            }
            downloader = Downloader(remoteConfigUrl, File(tmpConfigPath))
            downloader?.download(object : Downloader.DownloaderListener {
                override fun onResult(e: Throwable?) {
                    downloader = null
                    if (e != null) {
                        AvlLog.debug(tag, "checkToDownloadConfig(), onFinished(), e = $e")
                        return
                    }
                    try {
                        val tmpConfigFile = File(tmpConfigPath)
                        if (!tmpConfigFile.exists()) {
                            AvlLog.debug(tag, "download tmp config file not exist")
                            return
                        }
                        val fis = FileInputStream(tmpConfigFile)
                        val fos = FileOutputStream(configPath)

                        val buffer = ByteArray(1024)
                        var read: Int = fis.read(buffer)
                        while (read != -1) {
                            fos.write(buffer, 0, read)
                            read = fis.read(buffer)
                        }

                        fis.close()
                        fos.close()

                        // 更新本次数据下载时间
                        prefs.putLong(KEY_LAST_DOWNLOAD_TIME, System.currentTimeMillis())
                        // 新广告配置更新
                        reloadConfig()
                    } catch (t: Throwable) {
                        // A failure before putLong leaves the recorded time unchanged, so the next
                        // check may download again.
                        AvlLog.debug(tag, "checkToDownloadConfig(), copy, e = $t")
                    }
                }
            })
        } catch (t: Throwable) {
            AvlLog.debug(tag, "checkToDownloadConfig error, e: $t")
        }
    }

    private fun reloadConfig() {
        loadConfig()
    }

    // 将解出的配置写入 decodedConfigFile
    private fun writeEncryptedConfig(stream: InputStream) {
        // Writes the output of AesFileEncryptor.encryptToFile for the stream, under a fixed key,
        // to decodedConfigFile.
        AesFileEncryptor.encryptToFile("YOUR_CONFIG_KEY", stream, decodedConfigFile)
    }

    companion object {
        private const val CONFIG_CHANGE_ACTION = "com.cyroza.modules.lib_eventtrack.core.config_changed"
        private const val KEY_LAST_DOWNLOAD_TIME = "CONFIG_LAST_DOWNLOAD_TIME"
        private const val CONFIG_TEMP_FILE_SUFFIX = "_tmp"
        private const val DOWNLOAD_INTERVAL_HOURS = 1.0f
    }
}
