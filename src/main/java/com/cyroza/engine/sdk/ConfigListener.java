package com.cyroza.engine.sdk;

/**
 * 配置重新加载后的回调
 */
public interface ConfigListener {
    void onConfigChanged();
}
