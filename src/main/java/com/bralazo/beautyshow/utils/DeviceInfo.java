package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;

/**
 * Device and app facts for reports and task pages, with the keys they are sent under.
 */
public class DeviceInfo {

    public static final String androidIdKey = "androidId";
    public static final String marketKey = "market";
    public static final String osVersionKey = "osVersion";
    public static final String brandKey = "brand";
    public static final String modelKey = "model";
    public static final String deviceModeKey = "deviceMode";
    public static final String romKey = "rom";
    public static final String spKey = "sp";
    public static final String resKey = "res";
    public static final String replaceKey = "replace";

    public static String getAppName() {
        return AppUtils.getAppName(App.getAppContext());
    }

    public static String getAppVersionName() {
        return AppUtils.getVersionName(App.getAppContext());
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getAppVersionCode() {
        Context context = App.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAndroidId() {
        return AppUtils.getAndroidId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHardware() {
        return Build.MODEL;
    }

    /**
     * The SIM operator's name, "" without a SIM.
     */
    public static String getSimOperator() {
        TelephonyManager manager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    /**
     * Width x height in pixels, e.g. "1080x2340".
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * "1" while the call show is switched on, "0" otherwise.
     */
    public static String getCallShowState() {
        return AppSettings.isOpenCallShow() ? "1" : "0";
    }

    /**
     * "1" once the permissions have been opened, "0" otherwise.
     */
    public static String getPermissionState() {
        return AppSettings.isPermissionOpened() ? "1" : "0";
    }
}
