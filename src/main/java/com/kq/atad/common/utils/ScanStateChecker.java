package com.kq.atad.common.utils;

import android.text.TextUtils;

import com.kq.atad.common.constant.MkAdParams.SCENE_TYPE_NAME;

/**
 * Answers, for a scene name (MkAdParams.SCENE_TYPE_NAME), which scene it is, which scanning
 * animation it shows and which risk it stands for.
 */
public class ScanStateChecker {

    private static boolean is(String scene, SCENE_TYPE_NAME type) {
        return type.name().equals(scene);
    }

    // 场景

    public static boolean isHome(String scene) {
        return is(scene, SCENE_TYPE_NAME.home);
    }

    public static boolean isInstall(String scene) {
        return is(scene, SCENE_TYPE_NAME.install);
    }

    public static boolean isUninstall(String scene) {
        return is(scene, SCENE_TYPE_NAME.uninstall);
    }

    public static boolean isWifi(String scene) {
        return is(scene, SCENE_TYPE_NAME.wifi);
    }

    public static boolean isSignal(String scene) {
        return is(scene, SCENE_TYPE_NAME.signal);
    }

    public static boolean isCharge(String scene) {
        return is(scene, SCENE_TYPE_NAME.charge);
    }

    public static boolean isBattery(String scene) {
        return is(scene, SCENE_TYPE_NAME.battery);
    }

    public static boolean isVolume(String scene) {
        return is(scene, SCENE_TYPE_NAME.volume);
    }

    public static boolean isBrightness(String scene) {
        return is(scene, SCENE_TYPE_NAME.brightness);
    }

    public static boolean isClipboard(String scene) {
        return is(scene, SCENE_TYPE_NAME.clipboard);
    }

    // 扫描动画：首页扫缓存，信号扫日志文件，其余按场景

    /** 没有场景名，用通用扫描动画 */
    public static boolean isSkipped(String scene) {
        return TextUtils.isEmpty(scene);
    }

    /** 锁屏场景不扫描，用通用扫描动画 */
    public static boolean isCompleted(String scene) {
        return is(scene, SCENE_TYPE_NAME.lock);
    }

    public static boolean isWifiScan(String scene) {
        return isWifi(scene);
    }

    public static boolean isCacheScan(String scene) {
        return isHome(scene);
    }

    public static boolean isLogFileScan(String scene) {
        return isSignal(scene);
    }

    public static boolean isChargeScan(String scene) {
        return isCharge(scene);
    }

    public static boolean isBatteryScan(String scene) {
        return isBattery(scene);
    }

    public static boolean isVolumeScan(String scene) {
        return isVolume(scene);
    }

    public static boolean isBrightnessScan(String scene) {
        return isBrightness(scene);
    }

    // 风险项：场景对应的风险卡片

    /** 安装新应用：应用安全扫描 */
    public static boolean isScanScene(String scene) {
        return isInstall(scene);
    }

    /** WiFi：病毒库升级、WiFi风险 */
    public static boolean isWifiScene(String scene) {
        return isWifi(scene);
    }

    public static boolean isClipboardScene(String scene) {
        return isClipboard(scene);
    }

    public static boolean isUninstallScene(String scene) {
        return isUninstall(scene);
    }

    /** 首页：内存占用 */
    public static boolean isMemoryScene(String scene) {
        return isHome(scene);
    }

    /** 信号：系统垃圾及日志 */
    public static boolean isSystemRubbishScene(String scene) {
        return isSignal(scene);
    }

    /** 低电量：后台进程 */
    public static boolean isBackgroundProcessScene(String scene) {
        return isBattery(scene);
    }

    /** 充电：后台应用保活发热 */
    public static boolean isKeepWarmScene(String scene) {
        return isCharge(scene);
    }

    public static boolean isBrightnessScene(String scene) {
        return isBrightness(scene);
    }

    public static boolean isVolumeScene(String scene) {
        return isVolume(scene);
    }
}
