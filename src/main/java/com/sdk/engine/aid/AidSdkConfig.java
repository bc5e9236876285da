/*
 * Environment for the aid module that names itself "sdk_aid", exposes AidSettings and backs its
 * configuration with a LocalConfiguration at the base class's config path.
 */
package com.sdk.engine.aid;

import com.sdk.engine.core.RuntimeSetup;
import com.sdk.engine.module.ModuleSettings;
import com.sdk.engine.module.SdkContext;
import com.sdk.engine.module.SdkEnvironment;
import com.sdk.engine.module.config.Configuration;
import com.sdk.engine.module.config.impl.LocalConfiguration;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AidSdkConfig extends SdkEnvironment {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final Configuration conf;

    private final AidSettings settings = new AidSettings();

    public AidSdkConfig(SdkContext handler) {
        super(handler);
        RuntimeSetup.ensure();
        conf = new LocalConfiguration(getConfigPath(), getContext());
    }

    @Override
    public final String getName() {
        return "sdk_aid";
    }

    @Override
    public final ModuleSettings getSettings() {
        return settings;
    }

    /**
     * Reloads the local configuration under the read lock with the code returned by ConfigLoader;
     * returns false if the configuration is null or the reload fails.
     */
    public final boolean applyConf(int code) {
        final Lock readLock = lock.readLock();
        try {
            readLock.lock();
            return conf != null && conf.reload(code);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final String getChannel() {
        // A missing or non-string "sdk.channel" value yields an empty string.
        Object channel = conf.get("sdk.channel");
        return channel instanceof String ? (String) channel : "";
    }

    @Override
    public final Configuration getConfiguration() {
        return conf;
    }
}
