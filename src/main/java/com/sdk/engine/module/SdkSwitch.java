package com.sdk.engine.module;

/**
 * SDK全局开关，默认打开
 */
public final class SdkSwitch {
    private static volatile boolean on = true;

    private SdkSwitch() {
    }

    public static boolean isOn() {
        return on;
    }
}
