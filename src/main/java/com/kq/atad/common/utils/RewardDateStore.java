/*
 * Tracks when three kinds of reward video were last shown, one timestamp per kind in a private
 * SharedPreferences file. Each is available again once more than 24 hours have passed since it was
 * marked.
 */
package com.kq.atad.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kq.atad.common.core.AdSdkImpl;

public class RewardDateStore {

    private SharedPreferences prefs;

    private RewardDateStore() {
        prefs = AdSdkImpl.getContext().getSharedPreferences("mk_at_card_show", Context.MODE_PRIVATE);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through the holder class, so AdSdkImpl's context
         * must be available by then.
         */
        private static RewardDateStore instance = new RewardDateStore();
    }

    public static RewardDateStore getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isVirusUpdateRewardAvailable() {
        long lastDate = prefs.getLong("virus_update_reward_video_date", 0);
        // A kind that was never marked reads 0, so it counts as available. Exactly 24 hours after
        // marking it is still unavailable, because the test is strictly greater.
        return System.currentTimeMillis() - lastDate > 24 * 3600 * 1000;
    }

    public void markVirusUpdateRewardShown() {

        // apply() writes to disk asynchronously, but later reads through this instance already see
        // the new value.
        prefs.edit().putLong("virus_update_reward_video_date", System.currentTimeMillis()).apply();
    }

    public boolean isFullScanRewardAvailable() {
        long lastDate = prefs.getLong("full_scan_reward_video_date", 0);
        return System.currentTimeMillis() - lastDate > 24 * 3600 * 1000;
    }

    public void markFullScanRewardShown() {
        prefs.edit().putLong("full_scan_reward_video_date", System.currentTimeMillis()).apply();
    }

    public boolean isSystemCacheRewardAvailable() {
        long lastDate = prefs.getLong("system_cache_reward_video_date", 0);
        return System.currentTimeMillis() - lastDate > 24 * 3600 * 1000;
    }

    public void markSystemCacheRewardShown() {
        prefs.edit().putLong("system_cache_reward_video_date", System.currentTimeMillis()).apply();
    }
}
