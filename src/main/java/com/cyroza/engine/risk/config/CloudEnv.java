package com.cyroza.engine.risk.config;

import com.cyroza.engine.settings.NetworkSettings;
import com.cyroza.engine.trash.policy.AidInitializer;

/**
 * 云查环境: 客户端标识与联网方式
 */
public final class CloudEnv {

    private CloudEnv() {
    }

    public static String getClientId() {
        return AidInitializer.getUuid();
    }

    /**
     * 0: 不允许联网 2: 任何网络
     */
    public static int getNetworkMode() {
        return NetworkSettings.isEnabled() ? 2 : 0;
    }
}
