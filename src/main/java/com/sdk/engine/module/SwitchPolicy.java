package com.sdk.engine.module;

/**
 * 模块开关
 */
public interface SwitchPolicy {
    boolean isEnabled();
}
