/*
 * Exposes the process-wide SdkState readiness flag and init code to each module. Every instance
 * reads the same static state and holds nothing of its own.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.sdk.IModuleEnvironment;
import com.cyroza.engine.sdk.SdkState;

final class ModuleEnvironment implements IModuleEnvironment {
    ModuleEnvironment() {

    }

    public final boolean isReady() {
        return SdkState.isReady();
    }

    public final int getInitCode() {
        return SdkState.getCode();
    }
}
