package com.sdk.engine.module;

/**
 * 模块版本与开关
 */
public interface ModuleSettings {
    String getVersion();

    SwitchPolicy getPolicy();
}
