/*
 * Carries a set of app settings: version strings, integer switches, ad control arrays, a list of
 * bottom tab items and nested user, score and ad-switch objects, each reached through a plain
 * getter and setter with no validation. Integer fields read 0 and object and array fields read
 * null until set, so an unset switch cannot be told apart from one set to 0. The class is
 * Serializable, so writing it with ObjectOutputStream also needs every non-null nested object to
 * be Serializable, as UserInfo is.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

public class SettingBean implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -4652426008165781347L;
    private String dydVersion;
    private String buttonIconVersion;
    private String hotWordsVersion;
    /**
     * Switch flags such as this one are ints rather than booleans; the class itself gives no
     * meaning to particular values.
     */
    private int spxxlSdkOn;
    private List<TabItemBean> mainPageBottomTabs;
    private UserInfo userInfo;
    private NewUserScore newUserScore;
    private int userGuideType;
    private int showDoTaskButton;
    private int showNewYearGift;
    private int showNewYearTheme;
    private int adMinPlayTime; // 广告最小播放时间
    private int adChannelSource; // 广告平台来源
    private int keepAliveOn;
    private int channelVideoBellSwitch;
    private String ballVideoBellUrl;
    private int popUP; // 是否显示弹窗

    private AdSwitch adSwitch;
    /**
     * The three arrays are held by reference: setters store the caller's array and getters hand
     * back that same array, so a change made on either side shows in this object.
     */
    private int[] advertControl;
    private int[] advertVideoControl;
    private int[] advertChannel;

    /**
     * Unlike the other ad controls this one is a string, not an int or an int array.
     */
    private String advertAppstartControl;
    private int advertVideoNumber;

    public void setUserGuideType(int userGuideType) {
        this.userGuideType = userGuideType;
    }

    public int getUserGuideType() {
        return userGuideType;
    }

    public int getPopUP() {
        return popUP;
    }

    public void setPopUP(int popUP) {
        this.popUP = popUP;
    }

    public String getButtonIconVersion() {
        return buttonIconVersion;
    }

    /**
     * Returns null if no array was ever set; indexing that result throws NullPointerException.
     */
    public int[] getAdvertControl() {
        return advertControl;
    }

    public void setAdvertControl(int[] advertControl) {
        this.advertControl = advertControl;
    }

    public void setButtonIconVersion(String buttonIconVersion) {
        this.buttonIconVersion = buttonIconVersion;
    }

    public void setAdvertChannel(int[] advertChannel) {
        this.advertChannel = advertChannel;
    }

    public void setAdvertVideoControl(int[] advertVideoControl) {
        this.advertVideoControl = advertVideoControl;
    }

    public void setAdvertVideoNumber(int advertVideoNumber) {
        this.advertVideoNumber = advertVideoNumber;
    }

    public int getAdvertVideoNumber() {
        return advertVideoNumber;
    }

    public int[] getAdvertChannel() {
        return advertChannel;
    }

    public int[] getAdvertVideoControl() {
        return advertVideoControl;
    }

    public String getHotWordsVersion() {
        return hotWordsVersion;
    }

    public void setHotWordsVersion(String hotWordsVersion) {
        this.hotWordsVersion = hotWordsVersion;
    }

    public void setMainPageBottomTabs(List<TabItemBean> mainPageBottomTabs) {
        this.mainPageBottomTabs = mainPageBottomTabs;
    }

    /**
     * Returns the stored list itself, so adding or removing tabs through it changes this object's
     * list.
     */
    public List<TabItemBean> getMainPageBottomTabs() {
        return mainPageBottomTabs;
    }

    public String getDydVersion() {
        return dydVersion;
    }

    public void setDydVersion(String dydVersion) {
        this.dydVersion = dydVersion;
    }

    public int getSpxxlSdkOn() {
        return spxxlSdkOn;
    }

    public void setSpxxlSdkOn(int spxxlSdkOn) {
        this.spxxlSdkOn = spxxlSdkOn;
    }

    public String getAdvertAppstartControl() {
        return advertAppstartControl;
    }

    public void setAdvertAppstartControl(String advertAppstartControl) {
        this.advertAppstartControl = advertAppstartControl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole nested object; nothing here merges fields.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public NewUserScore getNewUserScore() {
        return newUserScore;
    }

    public void setNewUserScore(NewUserScore newUserScore) {
        this.newUserScore = newUserScore;
    }

    public int getShowDoTaskButton() {
        return showDoTaskButton;
    }

    public void setShowDoTaskButton(int showDoTaskButton) {
        this.showDoTaskButton = showDoTaskButton;
    }


    public void setShowNewYearGift(int showNewYearGift) {
        this.showNewYearGift = showNewYearGift;
    }

    public void setShowNewYearTheme(int showNewYearTheme) {
        this.showNewYearTheme = showNewYearTheme;
    }

    public int getShowNewYearGift() {
        return showNewYearGift;
    }

    public int getShowNewYearTheme() {
        return showNewYearTheme;
    }

    public int getAdMinPlayTime() {
        return adMinPlayTime;
    }

    public void setAdMinPlayTime(int adMinPlayTime) {
        this.adMinPlayTime = adMinPlayTime;
    }

    public void setKeepAliveOn(int keepAliveOn) {
        this.keepAliveOn = keepAliveOn;
    }

    public int getKeepAliveOn() {
        return keepAliveOn;
    }

    public int getAdChannelSource() {
        return adChannelSource;
    }

    public void setAdChannelSource(int adChannelSource) {
        this.adChannelSource = adChannelSource;
    }

    public int getChannelVideoBellSwitch() {
        return channelVideoBellSwitch;
    }

    public void setChannelVideoBellSwitch(int channelVideoBellSwitch) {
        this.channelVideoBellSwitch = channelVideoBellSwitch;
    }

    public String getBallVideoBellUrl() {
        return ballVideoBellUrl;
    }

    public void setBallVideoBellUrl(String ballVideoBellUrl) {
        this.ballVideoBellUrl = ballVideoBellUrl;
    }

    public AdSwitch getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(AdSwitch adSwitch) {
        this.adSwitch = adSwitch;
    }
}
