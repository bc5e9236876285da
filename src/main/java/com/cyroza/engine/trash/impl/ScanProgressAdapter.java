/*
 * Forwards each item that the package cache scan finds to the owning ScanTask's callback as a
 * progress event carrying the item's size, and the callback's handler delivers it on the main
 * thread.
 */
package com.cyroza.engine.trash.impl;

import com.cyroza.engine.trash.AVLTrashItemInfo;
import com.cyroza.engine.trash.scan.cache.ItemCallback;

final class ScanProgressAdapter implements ItemCallback {
    final TrashScanner.ScanTask task;

    ScanProgressAdapter(TrashScanner.ScanTask task) {
        this.task = task;
    }

    @Override
    public final void onItemFound(AVLTrashItemInfo item) {
        this.task.callback.notifyProgress(item.getSize());
    }
}
