/*
 * Singleton over the private SharedPreferences file mk_ad_sdk, which holds the SDK's persistent
 * state. This covers the config text, the city cache, ad show counters and times, per-code show
 * data, a battery-low flag, the install date and the device token. Each setter writes with apply,
 * so a read right after sees the new value while the disk write may still be pending. The instance
 * takes its Context from AdSdkImpl on the first getInstance, so an AdSdkImpl must be constructed
 * before any use.
 */
package com.kq.atad.common.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefCache {

    private SharedPreferences prefs;

    private PrefCache() {
        prefs = AdSdkImpl.getContext().getSharedPreferences("mk_ad_sdk", Context.MODE_PRIVATE);
    }

    private static class PrefCacheHolder {
        private static PrefCache instance = new PrefCache();
    }

    public static PrefCache getInstance() {
        return PrefCache.PrefCacheHolder.instance;
    }

    ///////////////////////////////////////////////////
    ///             Config
    ///////////////////////////////////////////////////

    public void setConfig(String config) {
        prefs.edit().putString("config", config).apply();
    }

    /**
     * Returns an empty string, not null, when no config has been stored.
     */
    public String getConfig() {
        return prefs.getString("config", "");
    }

    public void setConfigUpdateTime(long time) {
        prefs.edit().putLong("config_update_time", time).apply();
    }

    ///////////////////////////////////////////////////
    ///             City
    ///////////////////////////////////////////////////
    public void setCityUpdateTime(long time) {
        prefs.edit().putLong("city_update_time", time).apply();
    }

    public long getCityUpdateTime() {
        return prefs.getLong("city_update_time", 0);
    }

    public void setCityCache(String city) {
        prefs.edit().putString("city_cache", city).apply();
    }

    /**
     * Returns null when unset, unlike getConfig and getDeviceToken, which return empty strings.
     */
    public String getCityCache() {
        return prefs.getString("city_cache", null);
    }


    ///////////////////////////////////////////////////
    ///             Total
    ///////////////////////////////////////////////////

    public void setAdShowTime(long time) {
        prefs.edit().putLong("ad_show_time", time).apply();
    }

    public long getAdShowTime() {
        return prefs.getLong("ad_show_time", 0);
    }

    public void setAdShowCount(long count) {
        prefs.edit().putLong("ad_show_count", count).apply();
    }

    public long getAdShowCount() {
        return prefs.getLong("ad_show_count", 0);
    }

    /**
     * 广告每个展示位上次展示的时间
     */
    public void setLastShowTime(String code, long time) {
        // The key is built by suffixing the ad code, e.g. code abc uses abc_last_show_time. A read
        // of 0 means nothing has been recorded for that code.
        prefs.edit().putLong(code + "_last_show_time", time).apply();
    }

    public long getLastShowTime(String code) {
        return prefs.getLong(code + "_last_show_time", 0);
    }

    /**
     * Despite the parameter name, the value is stored as a count under the code plus _show_times.
     */
    public void setShowTimes(String code, long time) {
        prefs.edit().putLong(code + "_show_times", time).apply();
    }

    public long getShowTimes(String code) {
        return prefs.getLong(code + "_show_times", 0);
    }

    /**
     * Returns 0 when nothing has been stored under the code plus _video_play_time.
     */
    public long getVideoPlayTime(String code){
        return prefs.getLong(code + "_video_play_time", 0);
    }

    public void setHomeCount(long count) {
        prefs.edit().putLong("home_count", count).apply();
    }

    public long getHomeCount() {
        return prefs.getLong("home_count", 0);
    }

    public void setLockCount(long count) {
        prefs.edit().putLong("lock_count", count).apply();
    }

    public long getLockCount() {
        return prefs.getLong("lock_count", 0);
    }


    ///////////////////////////////////////////////////
    ///             Battery Low show
    ///////////////////////////////////////////////////
    public void setBatteryLowShow(boolean show) {
        prefs.edit().putBoolean("battery_low_show", show).apply();
    }

    public boolean isBatteryLowShow() {
        return prefs.getBoolean("battery_low_show", false);
    }

    ///////////////////////////////////////////////////
    ///             Install date
    ///////////////////////////////////////////////////

    public void recordInstallDate() {
        // -1 marks "never set", so the first call fixes the time and later calls do nothing. This
        // date is kept apart from InstallTimeStore, which AdInitializer uses.
        if (getInstallDate() == -1) {
            prefs.edit().putLong("date_install", System.currentTimeMillis()).apply();
        }
    }

    public long getInstallDate() {
        return prefs.getLong("date_install", -1);
    }


    ///////////////////////////////////////////////////
    ///             Token
    ///////////////////////////////////////////////////

    public void setDeviceToken(String token) {
        prefs.edit().putString("device_token", token).apply();
    }

    /**
     * Returns an empty string when unset, which makes AdInitializer.loadRemoteConfig request a new
     * token.
     */
    public String getDeviceToken() {
        return prefs.getString("device_token", "");
    }

}
