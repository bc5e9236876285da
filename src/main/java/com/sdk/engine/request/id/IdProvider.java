package com.sdk.engine.request.id;

/**
 * 提供设备指纹的模块
 */
public interface IdProvider {
    String getName();

    String getFingerprint();
}
