package com.cyroza.engine.settings;

/**
 * SDK是否允许访问网络，默认不允许
 */
public final class NetworkSettings {
    private static volatile boolean enabled;

    private NetworkSettings() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
