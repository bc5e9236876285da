/*
 * Process-wide singleton that parses the host's JSON config string into a RemoteConfig with Gson
 * and caches it. getConfig reparses at most once per 300000 ms (five minutes) unless nothing is
 * cached yet, and hands each successful parse to SceneManager. The flag methods read the global
 * section through getConfig and return false when no config or global section exists. All instance
 * methods synchronize on the single instance, so a reload and a read never interleave.
 */
package com.kq.atad.common.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kq.atad.common.core.AnalyticsReporter;
import com.kq.atad.common.host.HostHelper;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.scene.SceneManager;

public class ConfigManager {
    private long lastLoadTime;
    private RemoteConfig config;

    /**
     * The holder defers creating the instance until the first getInstance call and relies on the
     * JVM's thread-safe class initialization.
     */
    private static class InstanceHolder {
        private static ConfigManager instance = new ConfigManager();
    }

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取config，超过5分钟或尚未解析时重新解析
     */
    public synchronized RemoteConfig getConfig() {
        if (System.currentTimeMillis() - lastLoadTime > 300000 || config == null) {
            // The timestamp is set before fetching, so an empty string or a parse error still
            // waits out the interval; only while config is null is a retry made on every call.
            lastLoadTime = System.currentTimeMillis();
            String configstr = HostHelper.getConfig();
            // An empty host string keeps the previous config, which is null before the first
            // successful parse.
            if (TextUtils.isEmpty(configstr)) return config;
            try {
                config = new Gson().fromJson(configstr, RemoteConfig.class);
                SceneManager.getInstance().updateConfig(config);
                Logger.info("config parse success: " + new Gson().toJson(config) + "\n");
            } catch (Exception e) {
                // On failure the previous config stays cached; the message is logged and reported.
                Logger.info("config parse error: " + e.getMessage());
                AnalyticsReporter.reportInvalidConfig(e.getMessage());
            }
        }
        return config;
    }

    /**
     * 远程配置是否可用
     */
    public synchronized boolean isConfigReady() {
        RemoteConfig config = getConfig();
        return config != null && config.getGlobal() != null;
    }

    /**
     * 是否动态获取应用名称
     */
    public synchronized boolean isAppIconNameEnabled() {
        if (!isConfigReady()) return false;
        if (getConfig().getGlobal() == null) return false;
        return getConfig().getGlobal().isApp_icon_name();
    }

    /**
     * 根据AD_NO_SHOW控制是否投放广告
     */
    public synchronized boolean shouldShowAd() {
        if (!isConfigReady()) return false;
        if (getConfig().getGlobal() == null) return false;
        // Inverts ad_no_show; a missing key parses as false, so ads are allowed once a global
        // section exists.
        return !getConfig().getGlobal().isAd_no_show();
    }

    public synchronized boolean isToastOpen() {
        if (!isConfigReady()) return false;
        if (getConfig().getGlobal() == null) return false;
        return getConfig().getGlobal().isToast_open();
    }

    /**
     * 是否预览广告
     */
    public synchronized boolean isAvlShow() {
        if (!isConfigReady()) return false;
        if (getConfig().getGlobal() == null) return false;
        return getConfig().getGlobal().isAvl_show();
    }
}
