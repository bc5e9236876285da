package com.cyroza.engine.report.source;

/**
 * 上报用的设备指纹来源
 */
public interface FingerprintSource {
    String collectFingerprint();
}
