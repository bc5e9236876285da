/*
 * Common base for SDK modules. It builds a ModuleInfo wrapper, marks the common config flag in
 * ModuleFlags and gets its ConfigStore from the subclass through createConfig. It then answers
 * flag, channel and config queries from that store.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.sdk.AVLContext;
import com.cyroza.engine.sdk.ConfigListener;
import com.cyroza.engine.sdk.IModuleInfo;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.config.ConfigStore;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 模块基类, 持有配置和模块信息
 */
abstract class BaseModule extends SdkModule {

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ConfigStore config;
    private final ModuleInfo info;

    public BaseModule(AVLContext context) {
        super(context);
        // info is created before createConfig runs, and FLAG_COMMON_CONF is OR-ed in on every
        // construction, which has no further effect once the bit is set.
        this.info = new ModuleInfo(this);
        ModuleFlags.addFlag(ModuleFlags.FLAG_COMMON_CONF);
        // createConfig runs while this constructor is still executing, so a subclass
        // implementation sees its own instance fields unset and may only use what SdkModule has
        // already set up.
        config = createConfig();
    }

    @Override
    public IModuleInfo getInfo() {
        return info;
    }

    @Override
    public synchronized void setConfigListener(ConfigListener listener) {
        this.config.setListener(listener);
    }

    public boolean hasFlag(final int flag) {
        boolean result = false;
        Lock readLock = rwLock.readLock();
        try {
            readLock.lock();
            // A null config answers false instead of throwing.
            if (config != null && config.hasFlag(flag)) {
                result = true;
            }
        } finally {
            readLock.unlock();
        }
        return result;
    }

    @Override
    public String getChannel() {
        // The base channel key is av.channel; UrlModule overrides this with url.channel.
        return (String) config.getValue("av.channel");
    }

    protected abstract ConfigStore createConfig();

    @Override
    public ConfigStore getConfig() {
        return config;
    }
}
