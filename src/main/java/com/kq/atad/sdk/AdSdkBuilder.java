/*
 * Fluent setup interface for the ad SDK: each setter returns the builder so calls chain before
 * init(), and three boolean queries report SDK state.
 */
package com.kq.atad.sdk;

public interface AdSdkBuilder {
    AdSdkBuilder setTimeout(long timeout);

    AdSdkBuilder setAppInfo(AppInfoProvider appInfo);

    AdSdkBuilder setAppId(String appId);

    AdSdkBuilder setLogEnabled(boolean enabled);

    AdSdkBuilder setChannel(String channel);

    AdSdkBuilder setAutoLoad(boolean autoLoad);

    AdSdkBuilder setDebug(boolean is_debug);

    void init();

    boolean isInitialized();

    boolean isEnabled();

    boolean isLuckDrawEnabled();
}
