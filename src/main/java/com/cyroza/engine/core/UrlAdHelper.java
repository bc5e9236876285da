/*
 * Static and instance entry points for the URL detector registered as url in ModuleRegistry. Each
 * call first fetches it and checks through ModuleChecker that init succeeded. scan checks the SDK
 * key and loads the engine on demand before scanning; update, updateData and getState go through
 * the detector's UpdateManager and translate its codes. Constructing an instance adds
 * FLAG_URL_LICENSE, which puts the url license file among the flag files listed by later
 * initialization.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.module.update.UpdateData;
import com.cyroza.engine.module.update.UpdateListener;
import com.cyroza.engine.module.update.UpdateManager;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.urldetector.UrlDetector;
import com.cyroza.engine.util.Logger;

/**
 * URL 模块 helper
 */
public final class UrlAdHelper {
    private UpdateListener updateListener;

    public UrlAdHelper() {
        ModuleFlags.addFlag(ModuleFlags.FLAG_URL_LICENSE);
    }

    /**
     * Returns -1 when the detector is missing or not initialized, -2 when checkSdkKey gives zero
     * or less, and -1 for a negative scan result; otherwise it returns the scan result itself.
     */
    public static int scan(final String userIdForUrl) {
        UrlDetector imp = getUrlDetector();
        if (!ModuleChecker.isInitialized(imp)) {
            return -1;
        }
        boolean result = true;
        final int checkSdkKeyRet = imp.checkSdkKey();
        if (checkSdkKeyRet <= 0) {
            result = false;
            // The package name and app key are logged alongside the failing return code.
            final String pkgName = imp.getContext().getPackageName();
            final String key = imp.getInfo().getAppKey();
            Logger.warn("SdkModule", " %s checkSdkKey fail, ret=%d, pkg=%s, key=%s",
                    imp.getName(), checkSdkKeyRet, pkgName, key);
        }

        if (!result) {
            return -2;
        }

        // The engine is loaded lazily on the first scan that needs it.
        if (!imp.isLoaded()) {
            imp.load();
        }

        int ret = imp.scan(userIdForUrl);
        if (ret < 0) {
            return -1;
        } else {
            Logger.verbose("UrlAd", "scan Ret = %d", ret);
            return ret;
        }
    }

    public static String getVersion() {
        final UrlDetector dtc = getUrlDetector();
        if (!ModuleChecker.isInitialized(dtc)) {
            return null;
        } else {
            return dtc.getEngineVersion();
        }
    }

    public static String getBuildVersion() {
        final UrlDetector dtc = getUrlDetector();
        if (!ModuleChecker.isInitialized(dtc)) {
            return null;
        } else {
            return dtc.getEngineBuildVersion();
        }
    }

    private static UrlDetector getUrlDetector() {
        UrlDetector dtc = (UrlDetector) ModuleRegistry.get("url");
        if (dtc == null) {
            Logger.error("UrlDetector is null");
        }
        return dtc;
    }

    private UpdateManager getUpdateManager() {
        final UrlDetector dtc = getUrlDetector();
        if (!ModuleChecker.isInitialized(dtc)) {
            Logger.verbose("UrlAd", "urlDetector == null");
            return null;
        }

        UpdateManager updateManager = dtc.getUpdateManager(updateListener);
        if (updateManager == null) {
            Logger.verbose("UrlAd", "updateManager == null");
            return null;
        }
        return updateManager;
    }

    /**
     * Maps UpdateManager.update codes as follows: 0 stays 0, -1 becomes -3, -2 stays -2, and
     * anything else, positive values included, becomes -1. -5 means no usable UpdateManager.
     */
    public final int update(final UpdateData updateUrlData) {
        final UpdateManager updateManager = getUpdateManager();
        if (updateManager != null) {
            int returnCode = updateManager.update(updateUrlData);
            switch (returnCode) {
                case 0:
                    returnCode = 0;
                    break;
                case -1:
                    returnCode = -3;
                    break;
                case -2:
                    returnCode = -2;
                    break;
                default:
                    returnCode = -1;
                    break;
            }
            return returnCode;
        }
        return -5;
    }

    /**
     * 更新 url 数据; 大于 0 的结果直接返回, 其余映射为错误码
     */
    public final int updateData() {
        final UpdateManager updateManager = getUpdateManager();
        if (updateManager != null) {
            int returnCode = updateManager.updateAsync();
            // Unlike update, positive results pass through unchanged: for example 3 returns 3,
            // while -1 returns -3.
            if (returnCode > 0) {
                return returnCode;
            } else {
                switch (returnCode) {
                    case 0:
                        returnCode = 0;
                        break;
                    case -1:
                        returnCode = -3;
                        break;
                    case -2:
                        returnCode = -2;
                        break;
                    default:
                        returnCode = -1;
                        break;
                }
                Logger.verbose("UrlAd", "update Ret = %d", returnCode);
                return returnCode;
            }
        }
        return -5;
    }

    public final int getState() {
        // -5 when no UpdateManager is available, matching the other update methods.
        int result = -5;
        final UpdateManager updateManager = getUpdateManager();
        if (updateManager != null) {
            result = updateManager.getState();
        }
        return result;
    }
}
