package com.bralazo.beautyshow.utils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.kq.atad.sdk.AdSdkHolder;
import com.kq.atad.sdk.AppInfoProvider;

/**
 * Start-up that needs the user's privacy consent: the device id and the ad SDKs. SplashActivity
 * calls init when the privacy dialog is accepted, and App on every later launch.
 */
public class AppInitializer {

    public static void init() {
        // The consent is kept, so the next launch is no longer a new user's.
        AppSettings.setFirstSecret(false);

        AppUtils.initDeviceId();
        AdManager.init(App.getAppContext());
        AdSdkHolder.getInstance(App.getInstance())
                .setAppInfo(new AppInfoProvider() {
                    @Override
                    public String getAppId() {
                        return "YOUR_APP_ID";
                    }

                    @Override
                    public String getChannel() {
                        return App.getChannel();
                    }

                    @Override
                    public String getAppKey() {
                        return "YOUR_APP_KEY";
                    }
                })
                .setChannel(App.getChannel())
                .setDebug(AppConstants.debugMode)
                .init();
    }
}
