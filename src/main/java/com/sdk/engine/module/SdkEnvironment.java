package com.sdk.engine.module;

import com.sdk.engine.module.config.Configuration;

import java.io.File;

/**
 * 一个SDK的运行环境: 上下文、数据目录、配置与偏好
 */
public abstract class SdkEnvironment {
    private final SdkContext context;
    private SdkPreferences preferences;

    public SdkEnvironment(SdkContext context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract ModuleSettings getSettings();

    public abstract String getChannel();

    public abstract Configuration getConfiguration();

    public SdkContext getContext() {
        return context;
    }

    public synchronized SdkPreferences getPreferences() {
        if (preferences == null) {
            preferences = new SdkPreferences(context.getSharedPreferences(getName() + "_prefs", 0));
        }
        return preferences;
    }

    /**
     * 数据目录的绝对路径
     */
    public String getStorageName() {
        return context.getDir(getName(), 0).getAbsolutePath();
    }

    /**
     * 配置目录的绝对路径
     */
    public String getConfigPath() {
        File dir = new File(getStorageName(), "conf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
