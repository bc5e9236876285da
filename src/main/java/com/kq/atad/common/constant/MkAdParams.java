package com.kq.atad.common.constant;

import android.os.Environment;

import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.sdk.AdSdkHolder;
import com.kq.atad.sdk.AppInfoProvider;

import java.io.File;

/**
 * SDK parameters set by the host through AdSdkBuilder, the SDK's directories, and the names used
 * in scene and analytics events.
 */
public class MkAdParams {

    /** 场景名，与远程配置的分节同名 */
    public enum SCENE_TYPE_NAME {
        home, lock, battery, charge, install, uninstall, wifi, signal, volume, brightness, clipboard, phone, sms
    }

    /** 扫描类型 */
    public enum ScanType {
        scan, wifi, update_virus, cache, log_file, uninstall_app, kill_back_app, brightness, volume, clipboard
    }

    /** 广告事件 */
    public enum AdClickEvent {
        show, click, close
    }

    /** 页面事件 */
    public enum AdPageEvent {
        click, close
    }

    public enum AdEventType {
        fill
    }

    public static final String downloadDir = getBaseDir() + File.separator + "download";

    public static final int threadCount = 3;

    private static String appId;
    private static String userId;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * 宿主通过AppInfoProvider提供的appKey，未设置时为null
     */
    public static String getAppKey() {
        AppInfoProvider info = ((AdSdkImpl) AdSdkHolder.getInstance(AdSdkImpl.getApplication())).getCallback();
        return info == null ? null : info.getAppKey();
    }

    public static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mkad";
    }
}
