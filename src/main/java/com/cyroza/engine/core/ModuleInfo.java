/*
 * Per-module info view that reports the shared SDK version and app key from SdkInfo and hands out
 * an environment that reads SdkState. The app key is resolved lazily: when SdkInfo holds none, the
 * application metadata is searched and the outcome is cached back into SdkInfo.
 */
package com.cyroza.engine.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cyroza.engine.sdk.IModuleEnvironment;
import com.cyroza.engine.sdk.IModuleInfo;
import com.cyroza.engine.sdk.SdkInfo;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.trash.util.ApplicationUtil;

final class ModuleInfo implements IModuleInfo {
    final BaseModule module;
    private final ModuleEnvironment environment;

    public ModuleInfo(BaseModule baseModule) {
        this.module = baseModule;
        this.environment = new ModuleEnvironment();
    }

    public final String getVersion() {
        return SdkInfo.getVersion();
    }

    public final String getAppKey() {
        if (TextUtils.isEmpty(SdkInfo.getAppKey())) {
            final Context context = module.getContext();
            String appKey = null;

            if (context != null) {
                // AVL_OPENSDK_APPKEY takes precedence; AVL_SDK_APPKEY is read only when the first
                // is absent.
                final ApplicationInfo appInfo = ApplicationUtil.getApplicationInfo(context, context.getPackageName());
                if (appInfo != null && appInfo.metaData != null) {
                    appKey = appInfo.metaData.getString("AVL_OPENSDK_APPKEY");
                    if (appKey == null) {
                        appKey = appInfo.metaData.getString("AVL_SDK_APPKEY");
                    }
                }
                if (TextUtils.isEmpty(appKey)) {
                    Logger.error("Failed to get appKey from AndroidManifest.xml!");
                }
            }

            // The result is stored even when it is null or empty, so the metadata lookup repeats
            // on later calls until a key is found.
            SdkInfo.setAppKey(appKey);
        }

        return SdkInfo.getAppKey();
    }

    public final IModuleEnvironment getEnvironment() {
        return environment;
    }
}
