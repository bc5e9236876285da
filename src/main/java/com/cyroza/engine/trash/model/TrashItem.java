package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLApkTrashInfo;

/**
 * 文件垃圾项(安装包、垃圾文件)
 */
public final class TrashItem implements AVLApkTrashInfo {
    private final String name;
    private final String path;
    private final long size;
    /**
     * 安装包: 0已安装同版本 1未安装或版本不同 2无法解析
     */
    private final int type;
    private final String version;

    public TrashItem(String name, String path, long size, int type, String version) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
        this.version = version;
    }

    public String getName() {
        return name;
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
}
