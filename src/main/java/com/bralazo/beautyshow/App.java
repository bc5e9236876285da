package com.bralazo.beautyshow;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.message.MsgApplication;
import com.bralazo.beautyshow.utils.AppInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.litepal.LitePal;

/**
 * Application class. Everything that needs no privacy consent starts here; the SDKs that read
 * device data start in AppInitializer, which SplashActivity calls once the privacy dialog is
 * accepted, and which this class calls itself on later launches.
 */
public class App extends Application {

    private static App instance;
    private static Handler mainHandler;
    private static String channel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());

        // XLog has to be initialised before its first use.
        XLog.init(AppConstants.debugMode ? LogLevel.ALL : LogLevel.NONE);
        AppSettings.initPrefs(this);
        LitePal.initialize(this);
        com.velvivia.accessibility.PermissionManager2.init(this);
        new MsgApplication(this).init();
        channel = AppUtils.getChannelName(this);

        // New users have not accepted the privacy dialog yet.
        if (!UserManager.getInstance().isNewUser()) {
            AppInitializer.init();
        }
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static App getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, "dev" when it has none.
     */
    public static String getChannel() {
        return channel;
    }
}
