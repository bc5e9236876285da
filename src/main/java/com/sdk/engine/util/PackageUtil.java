package com.sdk.engine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 包信息工具
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        try {
            List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
            return list == null ? new ArrayList<PackageInfo>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
