package com.cyroza.engine.sdk;

/**
 * SDK初始化状态码: -1未初始化 0成功 1重复初始化
 */
public final class SdkState {
    private static volatile int code = -1;

    private SdkState() {
    }

    public static void setCode(int value) {
        code = value;
    }

    public static int getCode() {
        return code;
    }

    public static boolean isReady() {
        return code >= 0;
    }
}
