package com.cyroza.engine.sdk;

/**
 * SDK版本与AppKey
 */
public final class SdkInfo {
    private static final String VERSION = "2.0.0";
    private static volatile String appKey;

    private SdkInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
