package com.cyroza.engine.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyroza.engine.util.Logger;

/**
 * 包信息工具
 */
public final class PackageInfoUtil {

    private PackageInfoUtil() {
    }

    /**
     * @param logError 查询失败时是否记录日志
     * @return 包信息，未安装时返回null
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags, boolean logError) {
        try {
            return pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            if (logError) {
                Logger.warn("package not found: " + packageName);
            }
            return null;
        }
    }

    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        return getPackageInfo(context.getPackageManager(), packageName, PackageManager.GET_SIGNATURES, false);
    }

    /**
     * @return 安装包文件的包信息，无法解析时返回null
     */
    public static PackageInfo getArchivePackageInfo(Context context, String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getInstallerPackageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String loadAppName(Context context, ApplicationInfo info) {
        if (info == null) {
            return null;
        }
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? null : label.toString();
    }
}
