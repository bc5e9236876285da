package com.cyroza.engine.trash.scan.cache;

import com.cyroza.engine.trash.AVLTrashItemInfo;

/**
 * 本地扫描得到的缓存目录
 */
final class ScanItem implements AVLTrashItemInfo {
    private final String path;
    private final long size;
    private String packageName;
    private String appName;

    ScanItem(String path, long size) {
        this.path = path;
        this.size = size;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean isNeedDelete() {
        return true;
    }

    String getPackageName() {
        return packageName;
    }

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    String getAppName() {
        return appName;
    }

    void setAppName(String appName) {
        this.appName = appName;
    }
}
