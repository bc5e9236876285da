package com.kq.atad.ad.core.listener;

/**
 * Steps of a rewarded video, in the order they come: ready, shown, clicked, reward verified,
 * video complete, closed; or an error.
 */
public interface SceneAdListener {
    void onAdReady();

    void onAdError(int errorCode, String errorMsg);

    void onAdShow();

    void onAdClicked();

    void onAdClose();

    void onVideoComplete();

    void onRewardVerify();
}
