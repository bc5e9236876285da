/*
 * A lazily created singleton that turns configuration values held in static AppConstants fields
 * into on/off gates and counts for ad code. Each has/is method ANDs its own field with
 * isAdEnabled, so an adAllControl other than 1 turns them all off. The get methods return raw
 * values without that gate. Fields are read on every call, so changes to AppConstants take effect
 * at once.
 */
package com.bralazo.beautyshow.toponad;

import java.util.ArrayList;

import com.bralazo.beautyshow.config.AppConstants;

/**
 * 广告开关配置类
 */
public class AdSwitches {
    private static AdSwitches instance;
    // 获取单例对象的公共方法，使用 synchronized 关键字确保在多线程环境中创建单例实例的线程安全性。
    // 如果单例对象不存在，则创建一个。最后，返回单例对象。
    public static synchronized AdSwitches getInstance() {
        if (instance == null) {
            instance = new AdSwitches();
        }
        return instance;
    }
    // 检查广告总开关是否开启（启动配置的 ad_all_control）。
    public boolean isAdEnabled() {
        // Only exactly 1 means on; 0, 2 and -1 all mean off.
        return(1==AppConstants.adAllControl);
    }
    /**
     * @return 如果总开关开启且 stateThree 为 1，则返回 true，否则返回 false。
     */
    public boolean isInterstitialEnabled() {
        return isAdEnabled() && 1==AppConstants.stateThree;
    }
    /**
     * @return 如果总开关开启且 stateFour 为 1，则返回 true，否则返回 false。
     */
    public boolean isRewardEnabled() {
        return isAdEnabled() && 1==AppConstants.stateFour;
    }
    /**
     * @return 如果总开关开启且 maxCount 大于 0，则返回 true，否则返回 false。
     */
    public boolean hasMaxCount(){
        // Example: maxCount 3 with adAllControl 1 gives true; getMaxCount returns 3 whatever the
        // master switch says.
        return isAdEnabled() && AppConstants.maxCount>0;
    }
    public int getMaxCount(){
        return AppConstants.maxCount;
    }
    public boolean hasMinCount(){
        return isAdEnabled() && AppConstants.minCount>0;
    }
    public int getMinCount(){
        return AppConstants.minCount;
    }
    public boolean hasDefaultCount(){
        return isAdEnabled() && AppConstants.defaultCount>0;
    }
    public int getDefaultCount(){
        return AppConstants.defaultCount;
    }
    public boolean hasRetryLimit(){
        return isAdEnabled() && AppConstants.retryLimit>0;
    }
    public boolean isStartModeEnabled(){
        return isAdEnabled() && 1==AppConstants.startMode;
    }
    // 解析以逗号分隔的整数列表，解析失败时返回已解析的部分
    public ArrayList<Integer> getIdList(){
        ArrayList<Integer> idList= new ArrayList<>();
        // The list must contain a comma: "5" alone gives an empty list, while "3,7" gives [3, 7].
        // A trailing comma is dropped by split, so "3,7," also gives [3, 7].
        if(!AppConstants.ringIndexList.isEmpty() && AppConstants.ringIndexList.contains(",")){
            try {
                String[] list=AppConstants.ringIndexList.split(",");
                for (String id:list){
                    // Integer.valueOf throws on a non-number, an empty entry or padding such as "
                    // 7". The catch ends the loop, so "3,x,7" and "3,,7" both return [3].
                    idList.add(Integer.valueOf(id));
                }
            }catch (Exception e){
            }
        }
        return idList;
    }
    public boolean isSortModeEnabled(){
        return isAdEnabled() && 1==AppConstants.sortMode;
    }
    public boolean isSpanSizeEnabled(){
        // Needs exactly 1, whereas hasSpanSize accepts any positive value; a spanSize of 2 passes
        // only hasSpanSize.
        return isAdEnabled() && 1==AppConstants.spanSize;
    }
    public boolean hasSpanSize(){
        return isAdEnabled() && AppConstants.spanSize>0;
    }
    public int getDurationMs(){
        return AppConstants.durationMs;
    }
    public boolean hasStateOne(){
        // ScreenOffMonitor uses stateOne as the divisor for lock counts; this check needs it to be
        // positive and the master switch to be on.
        return isAdEnabled() && AppConstants.stateOne>0;
    }
    public boolean isStateTwoEnabled(){
        return isAdEnabled() && 1==AppConstants.stateTwo;
    }
    /**
     * @return 总开关开启且开屏广告开关（openscreen_ad）为 1
     */
    public boolean isAdDEnabled() {
        return isAdEnabled() && 1==AppConstants.openscreenAd;
    }
    /**
     * @return 总开关开启且切屏广告开关（changescreen_ad）为 1：从后台回到前台时展示开屏广告
     */
    public boolean isResumeSplashEnabled() {
        return isAdEnabled() && 1==AppConstants.changescreenAd;
    }
    /**
     * @return 回到前台前需在后台停留的秒数（back_out_app）
     */
    public int getResumeSplashDelaySeconds() {
        // Not gated by the master switch; the raw value is returned even when ads are off.
        return AppConstants.backOutApp;
    }
    /**
     * @return 首页返回键全屏视频开关（homepage_back_fullvideo）为 1
     */
    public boolean isAiEnabled() {
        return isAdEnabled() && 1==AppConstants.homepageBackFullvideo;
    }
    /**
     * @return 铃声页悬浮激励视频开关（bell_only_reward）为 1
     */
    public boolean isAbEnabled() {
        return isAdEnabled() && 1==AppConstants.bellOnlyReward;
    }
    /**
     * @return 设置解锁激励视频开关（set_lock_reward）为 1
     */
    public boolean isAzEnabled() {
        return isAdEnabled() && 1==AppConstants.setLockReward;
    }
    /**
     * @return 总开关开启且列表插屏间隔（homepage_chaping_feed）大于 0
     */
    public boolean hasAvAds() {
        return isAdEnabled() && AppConstants.homepageChapingFeed>0;
    }
    public int getAvCount() {
        // Ungated raw value; check hasAvAds first if the master switch matters.
        return AppConstants.homepageChapingFeed;
    }
}
