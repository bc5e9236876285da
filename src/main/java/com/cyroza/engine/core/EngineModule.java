package com.cyroza.engine.core;

import android.content.Context;

import com.cyroza.engine.sdk.IModuleInfo;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.SdkStore;

/**
 * 运行在SDK模块环境中的功能模块(如风险检测)
 */
public abstract class EngineModule {
    private final SdkModule module;

    protected EngineModule(SdkModule module) {
        this.module = module;
    }

    public abstract String getName();

    public Context getContext() {
        return module.getContext();
    }

    public IModuleInfo getInfo() {
        return module.getInfo();
    }

    public SdkStore getPreferences(String name) {
        return new SdkStore(getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
