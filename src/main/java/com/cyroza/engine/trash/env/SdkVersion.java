package com.cyroza.engine.trash.env;

/**
 * 清理SDK版本与规则目录
 */
public final class SdkVersion {
    private static final String VERSION = "2.1.0";
    private static volatile String trlibDir;

    private SdkVersion() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setTrlibDir(String dir) {
        trlibDir = dir;
    }
}
