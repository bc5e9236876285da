package com.cyroza.engine.sdk.source;

/**
 * 数据版本来源: 由设备上的应用包组成的版本串
 */
public interface SdkSource {
    String buildDataVersion();
}
