/*
 * Builder that host apps configure before calling init. Each setter pushes its value into static
 * state of MkAdParams, Logger, AdApi or AdInitializer. init, isInitialized and the enabled checks
 * delegate to AdInitializer and ConfigManager. The Application is kept statically so PrefCache and
 * AnalyticsReporter can reach a Context through getContext.
 */
package com.kq.atad.common.core;

import android.app.Application;
import android.content.Context;

import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.network.AdApi;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.sdk.AdSdkBuilder;
import com.kq.atad.sdk.AppInfoProvider;

public class AdSdkImpl implements AdSdkBuilder {

    /**
     * Static, so every instance shares it and the latest constructor call wins; getContext throws
     * NullPointerException before any instance exists.
     */
    private static Application application;
    private AppInfoProvider callback;

    public AdSdkImpl(Application application) {
        this.application = application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public AppInfoProvider getCallback() {
        return callback;
    }

    @Override
    public AdSdkBuilder setAppId(String appId) {
        // The app id is stored with MkAdParams.setUserId and the channel with MkAdParams.setAppId,
        // which reportSdkInit later sends under the key appId.
        MkAdParams.setUserId(appId);
        return this;
    }

    @Override
    public AdSdkBuilder setChannel(String channel) {
        MkAdParams.setAppId(channel);
        return this;
    }

    @Override
    public AdSdkBuilder setAppInfo(AppInfoProvider callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public AdSdkBuilder setDebug(boolean debug) {
        Logger.debugEnabled = debug;
        return this;
    }

    @Override
    public AdSdkBuilder setAutoLoad(boolean autoLoad) {
        // initUmeng passes this flag on to UMConfigure.setLogEnabled.
        AdApi.verbose = autoLoad;
        return this;
    }

    @Override
    public AdSdkBuilder setLogEnabled(boolean enabled) {
        AdInitializer.getInstance().setDebugEnabled(enabled);
        return this;
    }

    @Override
    public AdSdkBuilder setTimeout(long timeoutInMs) {
        return this;
    }

    @Override
    public void init() {
        AdInitializer.getInstance().init(application);
    }

    @Override
    public boolean isInitialized() {
        return AdInitializer.getInstance().isInitialized();
    }

    /**
     * 远程配置可用、总开关打开且投放广告
     */
    @Override
    public boolean isEnabled() {
        return ConfigManager.getInstance().shouldShowAd() && ConfigManager.getInstance().getConfig().getGlobal().isOpen();
    }

    /**
     * 抽奖页靠激励视频发奖，激励视频打开时才可用
     */
    @Override
    public boolean isLuckDrawEnabled() {
        return isEnabled() && ConfigManager.getInstance().getConfig().getGlobal().isRewardad_open();
    }
}
