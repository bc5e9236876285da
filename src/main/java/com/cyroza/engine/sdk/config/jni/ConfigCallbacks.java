package com.cyroza.engine.sdk.config.jni;

/**
 * 引擎配置的加载、释放与版本查询
 */
public interface ConfigCallbacks {
    /**
     * @return 负数表示加载失败
     */
    int loadConfig(String libPath);

    void releaseConfig();

    String getConfigVersion(String checkNet);
}
