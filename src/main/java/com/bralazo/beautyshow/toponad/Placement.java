/*
 * Lists ad placements, each pairing a Chinese description with an ID string that is passed to
 * calls such as AdManager's showInterstitialAd. Several constants share one ID, such as every
 * rewarded-video entry that uses the ..._07 string. Code should therefore tell placements apart by
 * constant, never by ID, because looking one up by ID cannot find a unique constant.
 */
package com.bralazo.beautyshow.toponad;

/**
 * 广告位置枚举
 */
public enum Placement {
    CALLSHOW_HOME_NATIVE_AD1("来电秀-首页信息流广告-热门","YOUR_PLACEMENT_ID_01"),
    CALLSHOW_HOME_NATIVE_AD2("来电秀-首页信息流广告-最新","YOUR_PLACEMENT_ID_02"),
    CALLSHOW_HOME_NATIVE_AD3("来电秀-首页信息流广告-分类","YOUR_PLACEMENT_ID_03"),
    CALLSHOW_LIST_SCROLL_INTERSTITIAL_AD("来电秀-列表页滑动插屏","YOUR_PLACEMENT_ID_04"),
    CALLSHOW_DETAIL_BACK_INTERSTITIAL_AD("来电秀-详细页back列表全屏视频-插屏类型广告","YOUR_PLACEMENT_ID_05"),
    /**
     * Shares its ID with CALLSHOW_DETAIL_BACK_INTERSTITIAL_AD, so both pass the same value to the
     * ad calls.
     */
    CALLSHOW_DETAIL_SCROLL_INTERSTITIAL_AD("来电秀-播放页滑动全屏视频-插屏类型广告","YOUR_PLACEMENT_ID_05"),
    CALLSHOW_DETAIL_SCROLL_DRAW_AD("来电秀-播放页draw视频","YOUR_PLACEMENT_ID_06"),
    CALLSHOW_SET_UNLOCK_REWARDED_AD("来电秀-设置解锁激励视频","YOUR_PLACEMENT_ID_07"),
    CALLSHOW_SET_SUCCESS_NATIVE_AD("来电秀-设置完成信息流","YOUR_PLACEMENT_ID_08"),
    CALLSHOW_CLASSIFY_UNLOCK_REWARDED_AD("来电秀-分类解锁激励视频","YOUR_PLACEMENT_ID_07"),
    CALLSHOW_DOWNLOAD_REWARDED_AD("来电秀-下载激励视频","YOUR_PLACEMENT_ID_07"),
    BELL_HOME_NATIVE_AD("铃声-首页信息流","YOUR_PLACEMENT_ID_09"),
    /**
     * BELL_HOME_NATIVE_AD, AD1 and AD2 share one description and differ only by ID.
     */
    BELL_HOME_NATIVE_AD1("铃声-首页信息流","YOUR_PLACEMENT_ID_10"),
    BELL_HOME_NATIVE_AD2("铃声-首页信息流","YOUR_PLACEMENT_ID_11"),
    BELL_SET_REWARDED_AD("铃声-设置激励视频","YOUR_PLACEMENT_ID_07"),
    BELL_SET_SUCCESS_NATIVE_AD("铃声-设置成功信息流","YOUR_PLACEMENT_ID_08"),
    BELL_AUDITION_VIP_REWARDED_AD("铃声-试听VIP","YOUR_PLACEMENT_ID_07"),
    BELL_FLOATING_REWARDED_AD("铃声-悬浮激励视频","YOUR_PLACEMENT_ID_12"),
    BELL_SCROLL_INTERSTITIAL_AD("铃声-滑动插屏","YOUR_PLACEMENT_ID_04"),
    TAB_MINE_NATIVE_AD("我的tab","YOUR_PLACEMENT_ID_08"),
    COMMON_SCENE2_REWARDED_AD("通用-应用外场景2.0激励视频部分","YOUR_PLACEMENT_ID_13"),
    COMMON_SCENE2_NATIVE_AD("通用-应用外场景2.0信息流部分","YOUR_PLACEMENT_ID_14"),
    COMMON_SCENE_UNLOCK_INTERSTITIAL_AD("通用-应用外场景-激进解锁","YOUR_PLACEMENT_ID_15"),
    COMMON_SPLASH_AD("通用-开屏广告","YOUR_PLACEMENT_ID_16"),
    /**
     * Shares its ID with COMMON_SPLASH_AD.
     */
    COMMON_CHANGE_SCREEN_AD("通用-切屏广告","YOUR_PLACEMENT_ID_16"),
    COMMON_EXIT_APP_NATIVE_AD("通用-退出app挽留弹框","YOUR_PLACEMENT_ID_08");
    private String desc;
    private String id;

    Placement(String desc, String id) {
        this.desc = desc;
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }
}
