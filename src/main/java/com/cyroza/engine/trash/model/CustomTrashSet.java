package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLApkTrashInfo;
import com.cyroza.engine.trash.AVLCacheTrashInfo;
import com.cyroza.engine.trash.AVLTrashItemInfo;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLUninstallTrashInfo;

/**
 * SDK生成的垃圾集合，只有它能被清理
 */
public final class CustomTrashSet extends AVLTrashSet {
    private TrashGroupResult<AVLCacheTrashInfo> cacheTrash;
    private TrashGroupResult<AVLUninstallTrashInfo> uninstallTrash;
    private TrashGroupResult<AVLTrashItemInfo> trashFile;
    private TrashGroupResult<AVLApkTrashInfo> apkTrash;

    @Override
    public TrashGroupResult<AVLCacheTrashInfo> getCacheTrash() {
        return cacheTrash;
    }

    public void setCacheTrash(TrashGroupResult<AVLCacheTrashInfo> cacheTrash) {
        this.cacheTrash = cacheTrash;
    }

    @Override
    public TrashGroupResult<AVLUninstallTrashInfo> getUninstallTrash() {
        return uninstallTrash;
    }

    public void setUninstallTrash(TrashGroupResult<AVLUninstallTrashInfo> uninstallTrash) {
        this.uninstallTrash = uninstallTrash;
    }

    @Override
    public TrashGroupResult<AVLTrashItemInfo> getTrashFile() {
        return trashFile;
    }

    public void setTrashFile(TrashGroupResult<AVLTrashItemInfo> trashFile) {
        this.trashFile = trashFile;
    }

    @Override
    public TrashGroupResult<AVLApkTrashInfo> getApkTrash() {
        return apkTrash;
    }

    public void setApkTrash(TrashGroupResult<AVLApkTrashInfo> apkTrash) {
        this.apkTrash = apkTrash;
    }
}
