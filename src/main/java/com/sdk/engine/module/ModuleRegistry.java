package com.sdk.engine.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局模块注册表
 */
public final class ModuleRegistry {
    private static final Map<String, Module> modules = new ConcurrentHashMap<>();

    private ModuleRegistry() {
    }

    public static void register(Map<String, ? extends Module> map) {
        modules.putAll(map);
    }

    public static Module get(String name) {
        return name == null ? null : modules.get(name);
    }
}
