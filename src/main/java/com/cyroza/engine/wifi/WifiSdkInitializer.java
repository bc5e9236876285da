package com.cyroza.engine.wifi;

import android.content.Context;

/**
 * WiFi检测SDK初始化
 */
public final class WifiSdkInitializer {
    private static final WifiSdkInitializer INSTANCE = new WifiSdkInitializer();

    private volatile Context context;

    private WifiSdkInitializer() {
    }

    public static WifiSdkInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * @return 0:成功 -1:context为null
     */
    public int init(Context context) {
        if (context == null) {
            return -1;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return 0;
    }

    public Context getContext() {
        return context;
    }
}
