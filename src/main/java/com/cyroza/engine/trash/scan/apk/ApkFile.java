package com.cyroza.engine.trash.scan.apk;

/**
 * 媒体库中的安装包文件
 */
final class ApkFile {
    private String path;
    private long size;

    String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }
}
