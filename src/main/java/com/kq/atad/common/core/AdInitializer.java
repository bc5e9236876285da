/*
 * Runs the SDK's one-time startup, and only in the app's main process. Once ConfigManager reports
 * a ready config, startInit records the install time, prepares wallpaper prefs, sets up Umeng,
 * starts the reward-ad and scene managers, requests a device token if none is cached, starts the
 * security SDKs, resolves the city and registers page-reporting lifecycle callbacks. The
 * initialized flag is set only after every step succeeds, so a call made before the config is
 * ready, or one that throws, leaves it false and init can run again. PrefCache and the Umeng
 * channel both depend on AdSdkImpl, so an AdSdkImpl with an AppInfoProvider must exist first.
 */
package com.kq.atad.common.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLWifi;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.kq.atad.ad.manager.RewardAdManager;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.host.HostHelper;
import com.kq.atad.common.network.AdApi;
import com.kq.atad.common.sync.MkAdTalkie;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.FeatureSwitch;
import com.kq.atad.common.utils.InstallTimeStore;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.ResultCallback;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.scene.SceneManager;
import com.kq.atad.scene.lock.wallpaper.WallpaperConfig;
import com.kq.atad.sdk.AdSdkHolder;
import com.umeng.commonsdk.UMConfigure;

public class AdInitializer {

    private boolean initialized = false;
    private Application application;
    private boolean debugEnabled;


    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call, which is also when initParams creates the SDK directories.
     */
    private static class AdInitializerHolder {
        private static AdInitializer instance = new AdInitializer();
    }

    public static AdInitializer getInstance() {
        return AdInitializerHolder.instance;
    }

    private AdInitializer() {
        initParams();
    }

    /**
     * An exception from any startup step is printed and swallowed, so the host app keeps running
     * and initialized stays false.
     */
    public void init(Application application) {
        try {
            if (!CommonUtils.isMainProcess(application)) {
                return;
            }
            startInit(application); // init only in main process
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startInit(Application application) {
        Logger.info("initAd===>Started");
        if (initialized || !ConfigManager.getInstance().isConfigReady()) {
            Logger.info("initAd===>no config");
            return;
        }

        // Must be assigned before recordInstallDate and initUmeng, because both of them read this
        // field.
        this.application = application;

        recordInstallDate();

        WallpaperConfig.initPrefs(application);


        initUmeng(application.getApplicationContext());
        RewardAdManager.getInstance().init(application);
        SceneManager.getInstance().init();
        loadRemoteConfig(application);

        initSecuritySdks(application.getApplicationContext());

        // Called only to create the MkAdTalkie singleton; the returned instance is discarded.
        MkAdTalkie.getInstance();

        // The result is discarded; the host-or-network city lookup runs once here during startup.
        getCity();

        // Registered after Umeng is set up, so page reports sent from resume and pause go through
        // a configured Umeng.
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        initialized = true;

        Logger.info("initAd===>End");
    }

    /**
     * Only makes sure a device token exists. A stored non-empty token returns early. Otherwise
     * AdApi.initDevice is called, and a non-empty String result is saved to PrefCache, so an empty
     * reply leads to another request on the next startup.
     */
    private void loadRemoteConfig(Application app) {
        final String token = PrefCache.getInstance().getDeviceToken();
        // only fetch the device token when none is stored yet
        if (!StringUtils.isEmpty(token)) {
            return;
        }

        AdApi.initDevice(app.getApplicationContext(), new ResultCallback() {
            @Override
            public void onResult(Object t) {
                final String response = (String) t;
                saveToken(response);
            }

            public void saveToken(String token) {
                if (!StringUtils.isEmpty(token)) {
                    PrefCache.getInstance().setDeviceToken(token);
                }
            }
        });

    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Writes the current time only while InstallTimeStore holds 0, so the first full startup fixes
     * the install time and later runs keep it.
     */
    private void recordInstallDate() {
        if (InstallTimeStore.getInstallTime(application.getApplicationContext()) == 0) {
            InstallTimeStore.setInstallTime(application.getApplicationContext(), System.currentTimeMillis());
        }
    }

    /**
     * Starts four SDKs in turn. Each init returns an int, and 0 means success. A failure is only
     * logged, so the remaining SDKs still start. The risk SDK gets the Application, and the URL
     * engine has network access turned on before its init.
     */
    private void initSecuritySdks(Context context) {

        Logger.info("===================================");
        //安全sdk
        int r = com.cyroza.risk.RiskSdk.INSTANCE.init(application);
        if (r == 0) {
            Logger.debug("安全SDK初始化成功");
        } else {
            Logger.debug("安全SDK初始化失败" + r);
        }

        //清理sdk
        r = AVLTurbojetEngine.init(context);
        if (r != 0) {
            Logger.debug("清理SDK初始化失败");
        } else {
            Logger.debug("清理SDK初始化成功");
        }

        //WiFi
        r = AVLWifi.init(context);
        if (r != 0) {
            Logger.debug("WiFi检测SDK初始化失败" + r);
        } else {
            Logger.debug("WiFi检测SDK初始化成功");
        }

        //url detect
        AVLEngine.setNetworkEnabled(true);
        r = AVLEngine.init(context);
        if (r != 0) {
            Logger.debug("Url检测SDK初始化失败" + r);
        } else {
            Logger.debug("Url检测SDK初始化成功");
        }

        Logger.info("===================================");
    }

    private void initUmeng(Context context) {
        if (!FeatureSwitch.isUmengEnabled()) {
            return;
        }
        // The channel comes from the AppInfoProvider set through AdSdkImpl.setAppInfo. If none was
        // set, getCallback returns null and this step throws, which init catches.
        AdSdkImpl impl = (AdSdkImpl) AdSdkHolder.getInstance(application);
        //友盟
        UMConfigure.init(context,
                MkAdParams.getAppKey(),
                impl.getCallback().getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null); //参数二:Appkey 参数三:渠道 参数五:Push推送业务的secret
        UMConfigure.setProcessEvent(true);//支持多进程打点
        UMConfigure.setEncryptEnabled(true);
        // Umeng log output follows AdApi.verbose, which AdSdkImpl.setAutoLoad sets.
        UMConfigure.setLogEnabled(AdApi.verbose);
    }

    /**
     * Only resume and pause do any work, so each visible period of an activity yields one page
     * start report and one page end report.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AnalyticsReporter.reportPageStart(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AnalyticsReporter.reportPageEnd(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };


    /**
     * A failure creating the base or download directory is swallowed, so the singleton is still
     * constructed.
     */
    private void initParams() {
        try {
            CommonUtils.ensureDir(MkAdParams.getBaseDir());
            CommonUtils.ensureDir(MkAdParams.downloadDir);
        } catch (Exception e) {
        }

    }

    /**
     * Returns null, never an empty string, when the config, its global section or the id is
     * missing; otherwise it returns the configured id.
     */
    public String getToponAppId() {

        if (ConfigManager.getInstance().getConfig() == null ||
                ConfigManager.getInstance().getConfig().getGlobal() == null ||
                StringUtils.isEmpty(ConfigManager.getInstance().getConfig().getGlobal().getToponAppId())) {
            return null;
        }
        return ConfigManager.getInstance().getConfig().getGlobal().getToponAppId();
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Synchronized, so lookups run one at a time. A non-empty city from HostHelper is returned as
     * it is; only an empty or null one falls back to AdApi.getCity.
     */
    synchronized public String getCity() {
        String city = HostHelper.getCity();
        if (!TextUtils.isEmpty(city)) {
            Logger.debug("city from host " + city);
            return city;
        }
        return AdApi.getCity();
    }
}
