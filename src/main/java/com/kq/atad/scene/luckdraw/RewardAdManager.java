/*
 * Process-wide singleton that plays a rewarded video for the lucky-draw page and reports the
 * reward back over the JS bridge. The bridge handler calls reset, then setCallback with the
 * callback and reward id, then showRewardAd. The ad loads with the reward-ad id from the global
 * config and is shown as soon as it is ready. onRewardVerify only sets a flag, and the page is
 * answered later in onVideoComplete, only if that flag is set.
 */
package com.kq.atad.scene.luckdraw;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kq.atad.ad.core.ResultEvent;
import com.kq.atad.ad.core.listener.SceneAdListener;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.StringUtils;

public class RewardAdManager {

    /** 激励视频是否完整观看 */
    boolean rewardVerified = false;

    /** 返回给H5的ID */
    String rewardId = null;

    /**
     * The global config as ConfigManager returned it when the singleton was built; this class
     * never fetches it again.
     */
    private GlobalConfig rewardConfig;
    /**
     * Reused across showRewardAd calls until reset clears it.
     */
    ResultEvent rewardAd;

    /**
     * The holder class delays creating the instance, and the config read in the constructor, until
     * the first getInstance call.
     */
    private static class InstanceHolder {
        private static RewardAdManager INSTANCE = new RewardAdManager();
    }

    private RewardAdManager() {
        rewardConfig = ConfigManager.getInstance().getConfig().getGlobal();
    }

    public static RewardAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    CallBackFunction jsCallback;

    /** 展示激励视频广告 */
    public void showRewardAd(final Activity activity) {
        // If the config has no reward-ad source or id, nothing happens and the page callback is
        // never answered.
        if (rewardConfig == null
            || StringUtils.isEmpty(rewardConfig.getRewardad_source())
            || StringUtils.isEmpty(rewardConfig.getRewardad_id())) {
            return;
        }

        if (rewardAd == null) {
            rewardAd = com.kq.atad.ad.manager.RewardAdManager.getInstance().createAd();
        }

        rewardAd.load(rewardConfig.getRewardad_id(), new SceneAdListener() {
            @Override
            public void onAdReady() {
                showAd(activity);
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
                Logger.log("onVideoComplete======" + rewardVerified + "," + rewardId);
                // Example: a verified reward with rewardId "7" sends "onRewardVerify-7", and a
                // verified reward with no id sends "onRewardVerify". If the reward was never
                // verified, nothing is sent.
                if (rewardVerified) {
                    if (StringUtils.isEmpty(rewardId)) {
                        closeVideo("onRewardVerify");
                    } else {
                        closeVideo("onRewardVerify-" + rewardId);
                    }
                }
            }

            @Override
            public void onRewardVerify() {
                rewardVerified = true;
            }
        });
    }

    private void closeVideo(String what) {
        Logger.log("closeVideo======" + what);
        // jsCallback has to be set by setCallback before the video completes.
        jsCallback.onCallBack(what);
    }

    public void showAd(Activity activity) {
        if (rewardAd == null) {
            return;
        }
        rewardAd.show(activity);
    }

    /**
     * If no ad has been created yet there is nothing to clear, and the fields stay as they are.
     */
    public void reset() {
        if (rewardAd == null) {
            return;
        }

        rewardAd = null;
        rewardId = null;
        rewardVerified = false;
    }

    public void setCallback(CallBackFunction callback, String rewardId) {
        this.jsCallback = callback;
        this.rewardId = rewardId;
    }
}
