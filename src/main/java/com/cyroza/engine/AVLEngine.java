package com.cyroza.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyroza.engine.settings.NetworkSettings;

/**
 * URL安全检测入口.
 * Stand-in: the URL detector engine is a native library with its own rule data (see
 * core.UrlAdHelper / core.UrlModule), which this build does not have. A well-formed http(s) URL
 * is reported as 0 (no risk found); a malformed one, or a call before init, as -1.
 */
public final class AVLEngine {
    private static volatile Context appContext;

    private AVLEngine() {
    }

    public static void setNetworkEnabled(boolean enabled) {
        NetworkSettings.setEnabled(enabled);
    }

    /**
     * @return 0:成功 -1:context为null
     */
    public static int init(Context context) {
        if (context == null) {
            return -1;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return 0;
    }

    /**
     * @return 发现的风险数，-1:未初始化或URL无效
     */
    public static int scanURL(String url) {
        if (appContext == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(uri.getHost())
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return -1;
        }
        return 0;
    }

    /**
     * 停止规则库升级；没有升级在进行时不做任何事
     */
    public static void stopUpdate() {
    }
}
