package com.sdk.engine.module;

/**
 * 依附于SDK环境的模块
 */
public abstract class BaseModule extends Module {
    private final SdkEnvironment environment;

    public BaseModule(SdkEnvironment environment) {
        this.environment = environment;
    }

    public SdkEnvironment getEnvironment() {
        return environment;
    }

    public SdkContext getContext() {
        return environment.getContext();
    }

    public SdkPreferences getPreferences() {
        return environment.getPreferences();
    }
}
