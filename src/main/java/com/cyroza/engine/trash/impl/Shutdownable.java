package com.cyroza.engine.trash.impl;

/**
 * 结束时释放资源
 */
public interface Shutdownable {
    void shutdown();
}
