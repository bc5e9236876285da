package com.cyroza.engine.sdk;

/**
 * 模块信息
 */
public interface IModuleInfo {
    String getVersion();

    String getAppKey();

    IModuleEnvironment getEnvironment();
}
