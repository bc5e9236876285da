package com.cyroza.engine.settings;

/**
 * WiFi检测SDK版本
 */
public final class WifiSdkInfo {
    private static volatile String version;

    private WifiSdkInfo() {
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String value) {
        version = value;
    }
}
