package com.kq.atad.common;

import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.network.AdApi;
import com.kq.atad.common.utils.ResultCallback;
import com.kq.atad.common.utils.StringUtils;

/**
 * Keeps the stored SDK config (the ad rules) fresh from the server; ConfigManager reads it
 * through HostHelper.
 */
public class AdRules {

    /** 配置刷新间隔 */
    private static final long REFRESH_GAP = 60 * 60 * 1000L;

    private static long lastLoadTime;

    /**
     * 距上次拉取超过一小时才重新拉取
     */
    public static void load() {
        if (System.currentTimeMillis() - lastLoadTime > REFRESH_GAP) {
            refresh();
        }
    }

    public static void refresh() {
        lastLoadTime = System.currentTimeMillis();
        AdApi.loadConfig(new ResultCallback<String>() {
            @Override
            public void onResult(String config) {
                if (!StringUtils.isEmpty(config)) {
                    PrefCache.getInstance().setConfig(config);
                    PrefCache.getInstance().setConfigUpdateTime(System.currentTimeMillis());
                }
            }
        });
    }
}
