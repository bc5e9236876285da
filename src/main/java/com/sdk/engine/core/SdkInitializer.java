package com.sdk.engine.core;

import android.content.Context;
import android.util.Log;

import com.sdk.engine.module.SdkContext;
import com.sdk.engine.module.SdkEnvironment;
import com.sdk.engine.module.SdkPreferences;

import java.util.Locale;

/**
 * 模块初始化模板: 创建环境，按需清理旧数据，加载配置，注册模块，保存状态。
 * 每个子类在一个进程中只成功初始化一次，失败后可重试。
 */
public abstract class SdkInitializer {
    private boolean initialized;

    /**
     * @return 0:成功 -1:失败
     */
    public synchronized int init(Context context) {
        if (initialized) {
            return 0;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        SdkEnvironment env = createEnvironment(new SdkContext(appContext));
        String version = env.getSettings().getVersion();
        log(version);
        Log.println(Log.DEBUG, "AIDSDK", String.format("sdk version:%s", version));
        if (!env.getSettings().getPolicy().isEnabled()) {
            return -1;
        }
        SdkPreferences prefs = env.getPreferences();
        if (shouldReloadData(env)) {
            clearData(env);
        }
        // Stored false before the steps and true only after all of them succeed, so a persisted
        // false marks an init that failed or did not finish.
        prefs.putBoolean("SEC_LAST_INIT_STATE", false);
        if (!loadConfig(env) || !registerModules(env)) {
            return -1;
        }
        // "sdk_aid" gives the key "SEC_DATA_VERSION_AID".
        String name = env.getName();
        String suffix = name.indexOf('_') < 0 ? "" : name.substring(name.indexOf('_'));
        prefs.putString("SEC_DATA_VERSION" + suffix.toUpperCase(Locale.US), version);
        prefs.putBoolean("SEC_LAST_INIT_STATE", true);
        initialized = true;
        return 0;
    }

    protected abstract SdkEnvironment createEnvironment(SdkContext context);

    public abstract void log(String page);

    protected abstract boolean shouldReloadData(SdkEnvironment env);

    protected abstract void clearData(SdkEnvironment env);

    protected abstract boolean loadConfig(SdkEnvironment env);

    protected abstract boolean registerModules(SdkEnvironment env);
}
