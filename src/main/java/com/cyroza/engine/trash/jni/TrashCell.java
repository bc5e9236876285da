package com.cyroza.engine.trash.jni;

/**
 * 规则扫描得到的一项垃圾
 */
public final class TrashCell {
    private final String packageName;
    private final String appName;
    private final String path;
    private final long size;

    public TrashCell(String packageName, String appName, String path, long size) {
        this.packageName = packageName;
        this.appName = appName;
        this.path = path;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
