package com.sdk.engine.module;

/**
 * SDK版本
 */
public final class SdkInfo {
    private static final String VERSION = "1.0.0";

    private SdkInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
