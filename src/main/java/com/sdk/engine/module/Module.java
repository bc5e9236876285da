package com.sdk.engine.module;

/**
 * 按名称注册的SDK模块
 */
public abstract class Module {
    public abstract String getName();
}
