package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A new app version as the update dialog shows it.
 */
public class AppVersionBean implements Serializable {
    private static final long serialVersionUID = 5086947095633979044L;

    private String appTitle;
    private String appInfo;
    private String appVersion;
    private int verCode;
    private String url;
    private int isForceUpdate;

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getUrl() {
        return url;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }
}
