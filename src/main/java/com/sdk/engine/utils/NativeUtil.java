package com.sdk.engine.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Java replacement for the native package fingerprint helper. Input is "pkg:apkPath,..."; each
 * entry becomes "pkg:size-of-apk-in-hex" (just "pkg:" when the path is missing or unreadable).
 */
public final class NativeUtil {

    private NativeUtil() {
    }

    public static String a001(String packages) {
        if (TextUtils.isEmpty(packages)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String entry : packages.split(",")) {
            int index = entry.indexOf(':');
            String pkg = index < 0 ? entry : entry.substring(0, index);
            String path = index < 0 ? "" : entry.substring(index + 1);
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(pkg).append(':');
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file != null && file.isFile()) {
                sb.append(Long.toHexString(file.length()));
            }
        }
        return sb.toString();
    }
}
