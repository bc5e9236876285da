package com.cyroza.engine.trash;

import com.cyroza.engine.trash.model.TrashGroupResult;

/**
 * 全盘垃圾扫描结果
 */
public abstract class AVLTrashSet {
    private long totalSize;

    public abstract TrashGroupResult<AVLCacheTrashInfo> getCacheTrash();

    public abstract TrashGroupResult<AVLUninstallTrashInfo> getUninstallTrash();

    public abstract TrashGroupResult<AVLTrashItemInfo> getTrashFile();

    public abstract TrashGroupResult<AVLApkTrashInfo> getApkTrash();

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
