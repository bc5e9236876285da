package com.cyroza.engine.util;

import android.text.TextUtils;

/**
 * 版本号比较
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    /**
     * 按"."分段比较数字版本，空版本最小
     *
     * @return 负数:v1较小 0:相同 正数:v1较大
     */
    public static int compare(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return TextUtils.isEmpty(v1) ? (TextUtils.isEmpty(v2) ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static int compareVersion(String v1, String v2) {
        return compare(v1, v2);
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
