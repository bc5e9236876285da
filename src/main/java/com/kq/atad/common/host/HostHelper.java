package com.kq.atad.common.host;

import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.sdk.AdSdkHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * What the host app hands the SDK: its app info, the SDK config it ships in its assets (replaced
 * by the one AdRules fetched, once stored) and the cached city.
 */
public class HostHelper {

    /** 宿主随包提供的广告配置 */
    private static final String CONFIG_ASSET = "mk_ad_config.json";

    /**
     * 宿主是否通过setAppInfo接入
     */
    public static boolean isHostAvailable() {
        return ((AdSdkImpl) AdSdkHolder.getInstance(AdSdkImpl.getApplication())).getCallback() != null;
    }

    public static String getConfig() {
        String config = PrefCache.getInstance().getConfig();
        if (!StringUtils.isEmpty(config)) {
            return config;
        }
        try {
            InputStream in = AdSdkImpl.getContext().getAssets().open(CONFIG_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCity() {
        return PrefCache.getInstance().getCityCache();
    }
}
