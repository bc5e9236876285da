package com.cyroza.engine.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已初始化的模块，按名称登记
 */
public final class ModuleRegistry {
    private static final Map<String, IModule> modules = new ConcurrentHashMap<>();

    private ModuleRegistry() {
    }

    public static void register(String name, IModule module) {
        modules.put(name, module);
    }

    public static String[] names() {
        return modules.keySet().toArray(new String[0]);
    }

    public static IModule get(String name) {
        return name == null ? null : modules.get(name);
    }
}
