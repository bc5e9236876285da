package com.cyroza.engine.trash.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyroza.engine.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息工具
 */
public final class ApplicationUtil {

    private ApplicationUtil() {
    }

    /**
     * 获取应用信息(含meta-data)，失败返回null
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        return getApplicationInfo(context.getPackageManager(), packageName, PackageManager.GET_META_DATA);
    }

    /**
     * 获取应用信息，未安装返回null
     */
    public static ApplicationInfo getApplicationInfo(PackageManager pm, String packageName, int flags) {
        try {
            return pm.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 获取已安装包信息，未安装返回null
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 解析安装包文件，无法解析返回null
     */
    public static PackageInfo getArchiveInfo(PackageManager pm, String path) {
        try {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 应用名称，info为null或无名称时返回null
     */
    public static String getAppLabel(PackageManager pm, ApplicationInfo info) {
        if (info == null) {
            return null;
        }
        try {
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm) {
        try {
            List<PackageInfo> list = pm.getInstalledPackages(0);
            if (list != null) {
                return list;
            }
        } catch (RuntimeException e) {
            Logger.warn("getInstalledPackages failed", e);
        }
        return new ArrayList<>();
    }
}
