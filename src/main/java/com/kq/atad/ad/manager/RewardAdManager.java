package com.kq.atad.ad.manager;

import android.app.Application;

import com.anythink.core.b.m;
import com.kq.atad.ad.core.ResultEvent;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.utils.Logger;

/**
 * Starts the ad network with the TopOn app id and key from the config, and creates the rewarded
 * ads.
 */
public class RewardAdManager {

    private static class InstanceHolder {
        private static RewardAdManager INSTANCE = new RewardAdManager();
    }

    private RewardAdManager() {
    }

    public static RewardAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application application) {
        GlobalConfig global = ConfigManager.getInstance().getConfig().getGlobal();
        m.a(application, global.getToponAppId(), global.getToponAppkey());
        Logger.log("ad sdk init " + global.getToponAppId());
    }

    public ResultEvent createAd() {
        return new ResultEvent();
    }
}
