package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.core.UrlAdHelper;
import com.cyroza.engine.core.UrlModule;
import com.cyroza.engine.sdk.AVLContext;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.sdk.SdkState;
import com.cyroza.engine.settings.NetworkSettings;
import com.cyroza.engine.urldetector.UrlDetector;

/**
 * URL安全检测入口.
 * Stand-in: the URL detector engine is a native library with its own rule data, which this build
 * does not have. init builds the URL module and its Java detector (urldetector.UrlDetector, the
 * host-list rules) and registers it under "url"; scanURL goes through the module's own
 * core.UrlAdHelper.scan, with its SDK key check.
 */
public final class AVLEngine {

    private AVLEngine() {
    }

    public static void setNetworkEnabled(boolean enabled) {
        NetworkSettings.setEnabled(enabled);
    }

    /**
     * @return 0:成功 -1:context为null
     */
    public static synchronized int init(Context context) {
        if (context == null) {
            return -1;
        }
        if (ModuleRegistry.get("url") == null) {
            AVLContext.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            ModuleRegistry.register("url", new UrlDetector(new UrlModule(AVLContext.getInstance())));
        }
        SdkState.setCode(0);
        return 0;
    }

    /**
     * @return 发现的风险数，-1:未初始化或URL无效 -2:SDK key无效
     */
    public static int scanURL(String url) {
        return UrlAdHelper.scan(url);
    }

    /**
     * 停止规则库升级；没有升级在进行时不做任何事
     */
    public static void stopUpdate() {
    }
}
