/*
 * Module settings for aid: the version comes from SdkInfo and the switch policy is a single
 * AidPolicy held for the life of the settings.
 */
package com.sdk.engine.aid;

import com.sdk.engine.module.ModuleSettings;
import com.sdk.engine.module.SdkInfo;
import com.sdk.engine.module.SwitchPolicy;

final class AidSettings implements ModuleSettings {

    private final AidPolicy policy = new AidPolicy();

    @Override
    public final String getVersion() {
        return SdkInfo.getVersion();
    }

    @Override
    public final SwitchPolicy getPolicy() {
        return policy;
    }
}
