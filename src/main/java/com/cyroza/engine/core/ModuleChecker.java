/*
 * Check made before calling into a module. A null module, or one whose environment reports a
 * negative init code, is treated as unusable and the reason is logged.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.IModuleEnvironment;
import com.cyroza.engine.sdk.IModuleInfo;
import com.cyroza.engine.util.Logger;

/**
 * 检查模块是否已经初始化好能使用
 */
public final class ModuleChecker {
    public static boolean isInitialized(final IModule sdkModule) {
        if (sdkModule == null) {
            Logger.warn("SdkModule", "sdk may not init or init failed.");
            return false;
        }
        final IModuleInfo env = sdkModule.getInfo();
        // For modules built on BaseModule this code is the shared SdkState value, so one failed
        // init marks all of them unusable.
        final IModuleEnvironment envInfo = env.getEnvironment();
        if (envInfo.getInitCode() < 0) {
            Logger.warn("SdkModule", "sdk not init or init failed (%s)", sdkModule.getName());
            return false;
        }
        return true;
    }
}
