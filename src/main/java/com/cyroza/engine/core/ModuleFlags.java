/*
 * Process-wide bit set recording which resource groups the constructed modules need. Modules OR
 * their flag in when they are created, and getFlagFiles turns the set into the list of data-file
 * paths that initialization passes on. Bits are only added here, never cleared, and both methods
 * synchronize on the class.
 */
package com.cyroza.engine.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎标志位
 */
public final class ModuleFlags {
    public static final int FLAG_COMMON_CONF = 1;
    public static final int FLAG_COMMON_LIB = 2;
    public static final int FLAG_COMMON_LICENSE = 4;
    public static final int FLAG_URL_LIB = 8;
    public static final int FLAG_URL_LICENSE = 16;
    public static final int FLAG_OTHER = 32;
    public static final int FLAG_APFECHT = 64;

    private static List<String> extraFiles = null;
    private static int flags = 0;

    public static synchronized List<String> getFlagFiles() {
        final List<String> result = new ArrayList<>();
        // Example: flags 9 (FLAG_COMMON_CONF plus FLAG_URL_LIB) yields sdk_conf/sdk.conf,
        // sdk_libs/liburl.so and sdk_libs/liburldetector.so, in that order.
        final int flagsValue = flags;
        if ((flagsValue & FLAG_COMMON_CONF) != 0) {
            result.add("sdk_conf/sdk.conf");
        }
        if ((flagsValue & FLAG_APFECHT) != 0) {
            result.add("av/avl/conf/liscense.conf");
        }
        if ((flagsValue & FLAG_COMMON_LIB) != 0) {
            result.add("sdk_libs/libavlm.so");
            result.add("sdk_libs/libavla.so");
        }
        if ((flagsValue & FLAG_COMMON_LICENSE) != 0) {
            result.add("av/avl/conf/liscense.conf");
        }
        if ((flagsValue & FLAG_URL_LIB) != 0) {
            result.add("sdk_libs/liburl.so");
            result.add("sdk_libs/liburldetector.so"); // url-detector 库
        }
        if ((flagsValue & FLAG_URL_LICENSE) != 0) {
            result.add("url/url/conf/liscense.conf");
        }
        if ((flagsValue & FLAG_OTHER) != 0) {
            result.add("financialenv/rule.json");
        }
        // An extra file is appended only if the list does not already hold it.
        if (extraFiles != null) {
            for (String file : extraFiles) {
                if (!result.contains(file)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    public static synchronized void addFlag(final int flag) {
        // OR-ing makes repeated adds of the same flag harmless.
        flags = flag | flags;
    }
}
