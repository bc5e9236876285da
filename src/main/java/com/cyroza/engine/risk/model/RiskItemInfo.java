package com.cyroza.engine.risk.model;

import android.content.pm.PackageInfo;

/**
 * 被扫描应用(已安装包或安装文件)的基本信息
 */
public final class RiskItemInfo {
    public String path;
    public boolean installed;
    public String versionName;
    public String installSource;
    public boolean primaryFlag;
    public boolean secondaryFlag;
    private String packageName;
    private String appName;
    private PackageInfo packageInfo;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
