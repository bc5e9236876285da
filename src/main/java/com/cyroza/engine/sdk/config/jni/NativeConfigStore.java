package com.cyroza.engine.sdk.config.jni;

import com.cyroza.engine.sdk.config.ConfigStore;

import java.io.File;

/**
 * 引擎目录中的配置(conf/url.conf)，先交给引擎加载
 */
public final class NativeConfigStore extends ConfigStore {
    private final ConfigCallbacks callbacks;

    public NativeConfigStore(String path, ConfigCallbacks callbacks) {
        // ModuleFlags.FLAG_URL_LICENSE
        super(16);
        this.callbacks = callbacks;
        if (callbacks.loadConfig(path) >= 0) {
            load(new File(path, "conf/url.conf"));
        }
    }

    public String getVersion() {
        return callbacks.getConfigVersion(null);
    }
}
