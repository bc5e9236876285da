/*
 * Init rule of type 4 that compares the sdk.conf version announced in metaInfo with the installed
 * config version. The installed version comes from the InitInfo metadata key conf, or from the
 * module config value conf.version when that metadata is null or empty.
 */
package com.cyroza.engine.core;

import android.text.TextUtils;

import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.init.InitInfo;
import com.cyroza.engine.util.VersionUtil;

import java.util.List;
import java.util.Map;

public final class SdkConfRule extends AbstractRule {
    public final int getType() {
        return 4;
    }

    public final boolean check(final IModule sdkModule, final Map metaInfo, final InitInfo initInfo, final List fileList) {
        boolean result = true;
        final Map<String, String> metadata = initInfo.getMetadata();
        final String metaVersion = (String) metaInfo.get("sdk.conf");
        if (!TextUtils.isEmpty(metaVersion)) {
            String curVersion = null;
            if (metadata == null || metadata.isEmpty()) {
                curVersion = (String) sdkModule.getConfig().getValue("conf.version");
            } else {
                curVersion = metadata.get("conf");
            }
            // When VersionUtil.compare(metaVersion, curVersion) is zero or below,
            // sdk_conf/sdk.conf is appended to fileList and the rule reports false. An empty
            // announced or installed version always passes.
            if (!TextUtils.isEmpty(curVersion) && VersionUtil.compare(metaVersion, curVersion) <= 0) {
                fileList.add("sdk_conf/sdk.conf");
                result = false;
            }
        }
        return result;
    }
}
