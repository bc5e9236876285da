package com.cyroza.engine.sdk;

import android.content.Context;

import com.cyroza.engine.sdk.config.ConfigStore;

/**
 * SDK模块
 */
public interface IModule {
    String getName();

    Context getContext();

    IModuleInfo getInfo();

    ConfigStore getConfig();

    /**
     * @return 模块数据目录的绝对路径
     */
    String getDataPath();
}
