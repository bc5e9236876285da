package com.cyroza.engine.sdk;

/**
 * 模块运行状态
 */
public interface IModuleEnvironment {
    boolean isReady();

    /**
     * @return 初始化结果码，负数表示未初始化或失败
     */
    int getInitCode();
}
