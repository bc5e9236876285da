package com.sdk.engine.request.id;

/**
 * 当前使用的设备ID来源
 */
public final class IdSourceHolder {
    private static volatile IdSource source;

    private IdSourceHolder() {
    }

    public static void set(IdSource idSource) {
        source = idSource;
    }

    public static IdSource get() {
        return source;
    }
}
