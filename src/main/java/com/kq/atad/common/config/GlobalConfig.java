/*
 * Holds the global section of the remote config: ad app ids, feed and reward ad slot settings,
 * network, sound and display switches, limits, and city and package lists. Gson fills fields by
 * name, so each field name is its JSON key, and a missing key leaves false, 0 or null.
 * ConfigManager reads ad_no_show, toast_open, avl_show and app_icon_name from here and returns
 * false for each when this section is absent. The accessors only copy values in and out, with no
 * validation or conversion.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.MkAdNeedKeep;

public class GlobalConfig implements MkAdNeedKeep {
    private String toponAppId;
    private String toponAppkey;
    private String tt_appid;  // 穿山甲appid
    private String gdt_appid;  // 广点通appid
    private boolean feedad_open;  // 是否开信息流广告
    private String feedad_source;  // 信息流广告来源
    private String feedad_id;  // 信息流广告位id

    private boolean rewardad_open;  // 是否开激励视频广告
    private String rewardad_source;  // 激励视频广告来源
    private String rewardad_id;  // 激励视频广告位id

    /**
     * ConfigManager.shouldShowAd returns the inverse of this, so an absent key, read as false,
     * lets ads through.
     */
    private boolean ad_no_show;    //ad_no_show--是否执行广告投放逻辑 ture-否  （控制广告逻辑的生死）
    private boolean open_g;    //是否在移动网络下展示广告 ture-是
    private boolean open_wifi;    //是否在wifi网络下展示广告
    private boolean closed_icon_jump;//点击广告关闭按钮是否可跳转落地页(false：不跳转，true：跳转）
    private boolean jump_result_page;//广告点击后是否可跳转落地页(false：不跳转，true：跳转）
    private int close_btn;    //广告关闭按钮等待时间
    /**
     * This is separate from BaseConfig's open field, because this class does not extend
     * BaseConfig.
     */
    private boolean open;     //总开关
    /**
     * Unlike the other fields it is protected, which makes it visible to the package and
     * subclasses; ConfigManager.isToastOpen reads it through isToast_open.
     */
    protected boolean toast_open;    //广告Toast提示总开关（false 不显示，true显示）
    private boolean mute;    //总静音开关
    /**
     * No clamp to 0–100 is applied here.
     */
    private int volume_percent;//音量百分比
    /**
     * no_ad_city and whiteList are filled from JSON arrays and stay null when absent. Their
     * getters return the held array itself, so writes through it change this config.
     */
    private String[] no_ad_city;    // 无广告城市
    /**
     * ad_limit, ad_gap and ad_hide_time are longs that read 0 when absent, with no unit fixed by
     * this class.
     */
    private long ad_limit;    //广告总展示上限
    private long ad_gap;    //广告总间隔时间
    private long ad_hide_time; // 广告隐藏时间
    /**
     * Read by ConfigManager.isAvlShow.
     */
    private boolean avl_show;  //广告预览
    private String[] whiteList;//白名单包名
    /**
     * Read by ConfigManager.isAppIconNameEnabled.
     */
    private boolean app_icon_name;//是否动态获取应用名称
    /**
     * An int rather than a boolean, so what each value means is left to callers.
     */
    private int download_confirm;//下载安装提示开关
    private boolean tip_show;
    private int outpop_show_type;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isAd_no_show() {
        return ad_no_show;
    }

    public void setAd_no_show(boolean ad_no_show) {
        this.ad_no_show = ad_no_show;
    }

    public long getAd_gap() {
        return ad_gap;
    }

    public void setAd_gap(long ad_gap) {
        this.ad_gap = ad_gap;
    }

    public boolean isOpen_g() {
        return open_g;
    }

    public void setOpen_g(boolean open_g) {
        this.open_g = open_g;
    }

    public long getAd_hide_time() {
        return ad_hide_time;
    }

    public void setAd_hide_time(long ad_hide_time) {
        this.ad_hide_time = ad_hide_time;
    }

    public boolean isOpen_wifi() {
        return open_wifi;
    }

    public void setOpen_wifi(boolean open_wifi) {
        this.open_wifi = open_wifi;
    }

    public int getClose_btn() {
        return close_btn;
    }

    public void setClose_btn(int close_btn) {
        this.close_btn = close_btn;
    }

    public boolean isTip_show() {
        return tip_show;
    }

    public void setTip_show(boolean tip_show) {
        this.tip_show = tip_show;
    }

    public String[] getNo_ad_city() {
        return no_ad_city;
    }

    public void setNo_ad_city(String[] no_ad_city) {
        this.no_ad_city = no_ad_city;
    }

    public int getVolume_percent() {
        return volume_percent;
    }

    public void setVolume_percent(int volume_percent) {
        this.volume_percent = volume_percent;
    }

    public long getAd_limit() {
        return ad_limit;
    }

    public void setAd_limit(long ad_limit) {
        this.ad_limit = ad_limit;
    }

    public String[] getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(String[] whiteList) {
        this.whiteList = whiteList;
    }

    public int getDownload_confirm() {
        return download_confirm;
    }

    public void setDownload_confirm(int download_confirm) {
        this.download_confirm = download_confirm;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isToast_open() {
        return toast_open;
    }

    public void setToast_open(boolean toast_open) {
        this.toast_open = toast_open;
    }

    public String getTt_appid() {
        return tt_appid;
    }

    public void setTt_appid(String tt_appid) {
        this.tt_appid = tt_appid;
    }

    public String getGdt_appid() {
        return gdt_appid;
    }

    public void setGdt_appid(String gdt_appid) {
        this.gdt_appid = gdt_appid;
    }

    public boolean isApp_icon_name() {
        return app_icon_name;
    }

    public void setApp_icon_name(boolean app_icon_name) {
        this.app_icon_name = app_icon_name;
    }

    public boolean isAvl_show() {
        return avl_show;
    }

    public void setAvl_show(boolean avl_show) {
        this.avl_show = avl_show;
    }

    public boolean isFeedad_open() {
        return feedad_open;
    }

    public void setClosed_icon_jump(boolean aVal) {
        closed_icon_jump = aVal;
    }

    /**
     * getClosed_icon_jump and isClosed_icon_jump return the same field, as do the two
     * jump_result_page getters, so either form gives the same answer.
     */
    public boolean getClosed_icon_jump() {
        return closed_icon_jump;
    }

    public void setJump_result_page(boolean aVal) {
        jump_result_page = aVal;
    }

    public boolean getJump_result_page() {
        return jump_result_page;
    }

    public void setOutpop_show_type(int aVal) {
        outpop_show_type = aVal;
    }

    public int getOutpop_show_type() {
        return outpop_show_type;
    }

    public void setFeedad_open(boolean feedad_open) {
        this.feedad_open = feedad_open;
    }

    public boolean isClosed_icon_jump() {
        return closed_icon_jump;
    }

    public boolean isJump_result_page() {
        return jump_result_page;
    }

    public String getFeedad_source() {
        return feedad_source;
    }

    public void setFeedad_source(String feedad_source) {
        this.feedad_source = feedad_source;
    }

    public String getFeedad_id() {
        return feedad_id;
    }

    public void setFeedad_id(String feedad_id) {
        this.feedad_id = feedad_id;
    }

    public boolean isRewardad_open() {
        return rewardad_open;
    }

    public void setRewardad_open(boolean rewardad_open) {
        this.rewardad_open = rewardad_open;
    }

    public String getRewardad_source() {
        return rewardad_source;
    }

    public void setRewardad_source(String rewardad_source) {
        this.rewardad_source = rewardad_source;
    }

    public String getRewardad_id() {
        return rewardad_id;
    }

    public void setRewardad_id(String rewardad_id) {
        this.rewardad_id = rewardad_id;
    }

    /**
     * Gson maps these by field name, so the JSON keys must be toponAppId and toponAppkey in
     * exactly this camel case.
     */
    public String getToponAppId() {
        return toponAppId;
    }

    public void setToponAppId(String toponAppId) {
        this.toponAppId = toponAppId;
    }

    public String getToponAppkey() {
        return toponAppkey;
    }

    public void setToponAppkey(String toponAppkey) {
        this.toponAppkey = toponAppkey;
    }
}
