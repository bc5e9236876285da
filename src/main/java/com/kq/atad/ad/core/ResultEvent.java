package com.kq.atad.ad.core;

import android.app.Activity;

import com.anythink.b.b.c;
import com.anythink.core.b.b_2;
import com.anythink.core.b.o;
import com.kq.atad.ad.core.listener.SceneAdListener;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;

/**
 * One rewarded video ad: load reports onAdReady, and show plays it once. onVideoComplete comes
 * after onRewardVerify, once the video has ended and the reward is granted, in whichever order
 * the network reports the two.
 */
public class ResultEvent {

    private com.anythink.b.b.a_2 rewardAd;
    private boolean videoEnded;
    private boolean rewarded;

    public void load(String placementId, final SceneAdListener listener) {
        videoEnded = false;
        rewarded = false;
        rewardAd = new com.anythink.b.b.a_2(AdSdkImpl.getContext(), placementId);
        rewardAd.a(new c() {
            @Override
            public void a() {
                listener.onAdReady();
            }

            @Override
            public void a(o error) {
                Logger.log("reward ad load failed: " + error.f());
                listener.onAdError(-1, error.f());
            }

            @Override
            public void a(b_2 info) {
                listener.onAdShow();
            }

            @Override
            public void b(b_2 info) {
                rewarded = true;
                listener.onRewardVerify();
                if (videoEnded) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void a(o error, b_2 info) {
                Logger.log("reward ad play failed: " + error.f());
                listener.onAdError(-2, error.f());
            }

            @Override
            public void c(b_2 info) {
                listener.onAdClose();
            }

            @Override
            public void d(b_2 info) {
                listener.onAdClicked();
            }

            @Override
            public void e(b_2 info) {
                videoEnded = true;
                if (rewarded) {
                    listener.onVideoComplete();
                }
            }
        });
        rewardAd.a();
    }

    /**
     * Plays the loaded video; does nothing before onAdReady.
     */
    public void show(Activity activity) {
        if (rewardAd != null && rewardAd.b()) {
            rewardAd.a(activity);
        }
    }
}
