package com.sdk.engine.module.config;

/**
 * 键值配置
 */
public abstract class Configuration {
    public abstract Object get(String key);

    /**
     * 重新加载配置
     *
     * @param code 配置加载结果，负数表示没有可用配置
     * @return true:成功
     */
    public abstract boolean reload(int code);
}
