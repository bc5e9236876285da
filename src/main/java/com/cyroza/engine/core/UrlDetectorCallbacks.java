/*
 * Connects native config callbacks to the URL detector. The data directory is resolved once from
 * the context under avlurl, and load, release and version requests are forwarded to the static
 * UrlDetector methods icf, fcf and gcv, each with the fixed argument 1.
 */
package com.cyroza.engine.core;

import android.content.Context;

import com.cyroza.engine.sdk.config.jni.ConfigCallbacks;
import com.cyroza.engine.urldetector.UrlDetector;
import com.cyroza.engine.util.PathUtil;

/**
 * 配置数据更新回调
 */
final class UrlDetectorCallbacks implements ConfigCallbacks {
    private final String dataPath;

    UrlDetectorCallbacks(final Context context) {
        this.dataPath = PathUtil.getFilesPath(context, "avlurl");
    }

    public final int loadConfig(final String libPath) {
        return UrlDetector.icf(dataPath, libPath, 1);
    }

    public final void releaseConfig() {
        UrlDetector.fcf(1);
    }

    public final String getConfigVersion(final String checkNet) {
        return UrlDetector.gcv(checkNet, 1);
    }
}
