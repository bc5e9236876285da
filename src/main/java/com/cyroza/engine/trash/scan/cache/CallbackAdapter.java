/*
 * Forwards each item PackageCacheScanner finds to its CacheScanTask as progress of that item's
 * size.
 */
package com.cyroza.engine.trash.scan.cache;

import com.cyroza.engine.trash.AVLTrashItemInfo;

/**
 * 每扫描到一项，报告进度
 */
final class CallbackAdapter implements ItemCallback {
    final CacheScanTask owner;

    CallbackAdapter(CacheScanTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemFound(AVLTrashItemInfo info) {
        owner.reportProgress(info.getSize());
    }
}
