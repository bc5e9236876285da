/*
 * A trash group for one package's cache with a fixed display name. TrashScanner recognises it by
 * type and does not set an app name on it.
 */
package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLCacheTrashInfo;

/**
 * 缓存信息
 *
 */
public final class CacheTrash extends TrashGroup implements AVLCacheTrashInfo {

    public CacheTrash(String packageName) {
        this("APP缓存", packageName);
    }

    private CacheTrash(String name, String packageName) {
        super(name, packageName);
    }
}
