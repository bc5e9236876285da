/*
 * Serializable holder of feature and ad switches: mostly int flags plus three strings, which the
 * rest of the app reads through getters. Fields from screenSwitch through homepage_slide_fullvideo
 * have both getters and setters. The remaining fields only have getters, so within this class they
 * keep their defaults (0 or null) unless something writes the fields directly, as Java
 * deserialization does.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * 控制开关
 */
public class AdSwitch implements Serializable {
    /**
     * The fixed serialVersionUID lets Java serialization read back stored instances after
     * compatible changes such as adding a field. Changing it makes previously serialized objects
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7522619597346346242L;

    /**
     * Each int switch has no meaning in this class beyond its stored value; callers decide how 0
     * and other values are read.
     */
    private int screenSwitch;
    private int videoFlowSwitch;//短视频流开关
    private int videoLockSwitch;//短视频锁屏播放开关
    private int videoDownloadSwitch;//短视频下载开关
    private int goldSwitch;//金币功能开关
    private int loginSwitch;//登陆功能开关

    /**
     * This field and the snake_case fields below keep their underscores in accessor names, e.g.
     * getAd_all_control, so renaming a field also means renaming its accessor.
     */
    private int ad_all_control;
    private int outsdk_back_pop;
    private int pop_again_reward;
    private int openscreen_ad;//开屏广告
    private int changescreen_ad;//切屏广告

    private int bell_chaping_feed;
    private int homepage_chaping_feed;
    /**
     * bell_listen_reward, icon_source and icon_pic_url are Strings rather than int flags, so their
     * getters return null, not 0, when unset.
     */
    private String bell_listen_reward;
    private String icon_source;
    private String icon_pic_url;//图标对应连接
    private int unlock_clean_fullvideo;//解锁清理激励视频
    private int homepage_back_fullvideo;//底栏返回键激励视频
    private int homepage_slide_fullvideo;//底栏滑动切换激励视频
    private int bell_only_reward;//单首铃声或者壁纸领取激励视频
    private int back_out_app;//退出APP激励视频
    private int set_lock_reward;//开启（关闭）锁屏保护激励视频
    private int homepage_slide_draw;//底栏滑动切换Draw广告

    //普通开关
    public int getScreenSwitch() {
        return screenSwitch;
    }

    public void setScreenSwitch(int screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    public int getVideoFlowSwitch() {
        return videoFlowSwitch;
    }

    public void setVideoFlowSwitch(int videoFlowSwitch) {
        this.videoFlowSwitch = videoFlowSwitch;
    }

    public int getVideoLockSwitch() {
        return videoLockSwitch;
    }

    public void setVideoLockSwitch(int videoLockSwitch) {
        this.videoLockSwitch = videoLockSwitch;
    }

    public int getVideoDownloadSwitch() {
        return videoDownloadSwitch;
    }

    public void setVideoDownloadSwitch(int videoDownloadSwitch) {
        this.videoDownloadSwitch = videoDownloadSwitch;
    }

    public int getGoldSwitch() {
        return goldSwitch;
    }

    public void setGoldSwitch(int goldSwitch) {
        this.goldSwitch = goldSwitch;
    }

    public int getLoginSwitch() {
        return loginSwitch;
    }

    public void setLoginSwitch(int loginSwitch) {
        this.loginSwitch = loginSwitch;
    }

    public int getAd_all_control() {
        return ad_all_control;
    }

    public void setAd_all_control(int ad_all_control) {
        this.ad_all_control = ad_all_control;
    }

    public int getHomepage_chaping_feed() {
        return homepage_chaping_feed;
    }

    public void setHomepage_chaping_feed(int homepage_chaping_feed) {
        this.homepage_chaping_feed = homepage_chaping_feed;
    }

    public int getHomepage_back_fullvideo() {
        return homepage_back_fullvideo;
    }

    public void setHomepage_back_fullvideo(int homepage_back_fullvideo) {
        this.homepage_back_fullvideo = homepage_back_fullvideo;
    }

    public int getHomepage_slide_fullvideo() {
        return homepage_slide_fullvideo;
    }

    public void setHomepage_slide_fullvideo(int homepage_slide_fullvideo) {
        this.homepage_slide_fullvideo = homepage_slide_fullvideo;
    }

    /**
     * The getters from here to the end have no matching setters; these fields only change through
     * direct field writes such as deserialization.
     */
    public int getHomepage_slide_draw() {
        return homepage_slide_draw;
    }


    public int getSet_lock_reward() {
        return set_lock_reward;
    }

    public String getBell_listen_reward() {
        return bell_listen_reward;
    }

    public int getBell_only_reward() {
        return bell_only_reward;
    }

    public int getBell_chaping_feed() {
        return bell_chaping_feed;
    }

    public int getOpenscreen_ad() {
        return openscreen_ad;
    }

    public int getChangescreen_ad() {
        return changescreen_ad;
    }

    public String getIcon_source() {
        return icon_source;
    }

    public String getIcon_pic_url() {
        return icon_pic_url;
    }

    public int getUnlock_clean_fullvideo() {
        return unlock_clean_fullvideo;
    }

    public int getBack_out_app() {
        return back_out_app;
    }

    public int getPop_again_reward() {
        return pop_again_reward;
    }

    public int getOutsdk_back_pop() {
        return outsdk_back_pop;
    }
}
