package com.cyroza.engine.trash;

/**
 * 应用缓存垃圾
 */
public interface AVLCacheTrashInfo extends AVLAppTrashInfo {
}
