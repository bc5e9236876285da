package com.cyroza.engine.risk.util;

/**
 * 不计算整包摘要的应用: 系统框架包
 */
public final class PathFilter {

    private PathFilter() {
    }

    public static boolean isFiltered(String packageName) {
        return packageName != null && ("android".equals(packageName) || packageName.startsWith("com.android."));
    }
}
