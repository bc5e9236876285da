/*
 * Deletes the files marked for deletion in a scanned trash set and returns the bytes freed. clean
 * walks uninstall leftovers, app caches, loose trash files and APKs in that order. It deletes
 * flagged items, removes them from their lists, drops uninstall and cache groups left empty, and
 * also removes deleted APK paths from the media store. The static running and cancelled flags are
 * shared by all callers: cancel sets cancelled only while a clean is running, and every step
 * checks it to stop early while keeping the size counted so far. At the end, the set's total size
 * is reduced by the freed amount.
 */
package com.cyroza.engine.trash.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.cyroza.engine.trash.AVLApkTrashInfo;
import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLCacheTrashInfo;
import com.cyroza.engine.trash.AVLTrashItemInfo;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLUninstallTrashInfo;
import com.cyroza.engine.trash.util.FileUtils;
import com.cyroza.engine.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 垃圾清理器
 *
 */
public final class TrashCleaner {
    /**
     * Set for the duration of clean and reset in finally, so an exception mid-clean still allows
     * the next clean.
     */
    private final static AtomicBoolean running;
    /**
     * Cleared at the start of each clean, so a cancel left from a previous run does not stop the
     * next one.
     */
    private final static AtomicBoolean cancelled;
    /**
     * Resolved once at class load; the media deletion matches rows by this MIME type.
     */
    private final static String apkMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");

    static {
        running = new AtomicBoolean(false);
        cancelled = new AtomicBoolean(false);
    }

    /**
     * 启动清理
     *
     * @param context  上下文
     * @param trashSet 垃圾集合
     * @return 清理的垃圾大小，正在清理时返回-1
     */
    public static long clean(Context context, AVLTrashSet trashSet) {
        // A second call while a clean is running returns -1 at once instead of waiting.
        if (running.get()) {
            Logger.warn("TCP", "trash clean is running");
            return -1;
        }
        running.set(true);
        try {
        cancelled.compareAndSet(true, false);

        long sizeSum = 0L;
        AVLUninstallTrashInfo uninstallTrashInfo;
        AVLCacheTrashInfo cacheTrashInfo;
        if (trashSet.getUninstallTrash() != null) {
            final List<AVLUninstallTrashInfo> list = trashSet.getUninstallTrash().getSubList();
            if (list != null) {
                final Iterator<AVLUninstallTrashInfo> it = list.iterator();
                long sum = 0L;
                while (it.hasNext()) {
                    uninstallTrashInfo = it.next();
                    if (cancelled.get()) {
                        break;
                    }
                    // sizeOfItems removes deleted items from the group's sub-list, so the
                    // emptiness check below sees only what is left.
                    sum += sizeOfItems(uninstallTrashInfo.getSubList());
                    // A group whose items were all deleted, or that had none, is removed from the
                    // set. For example, a group with three flagged 1024-byte items adds 3072 and
                    // disappears, while a group that also has one unflagged item stays.
                    if ((uninstallTrashInfo.getSubList() == null) || (uninstallTrashInfo.getSubList().isEmpty())) {
                        it.remove();
                    }
                }
                // On cancel the partial sum is still added, so the returned size and the
                // total-size update include files already deleted.
                sizeSum += sum;
            }
        }

        if (!cancelled.get()) {
            if (trashSet.getCacheTrash() != null) {
                final List<AVLCacheTrashInfo> list = trashSet.getCacheTrash().getSubList();
                if (list != null) {
                    final Iterator<AVLCacheTrashInfo> it = list.iterator();
                    long sum = 0L;
                    while (it.hasNext()) {
                        cacheTrashInfo = it.next();
                        if (cancelled.get()) {
                            break;
                        }
                        sum += sizeOfItems(cacheTrashInfo.getSubList());
                        if ((cacheTrashInfo.getSubList() == null) || (cacheTrashInfo.getSubList().isEmpty())) {
                            it.remove();
                        }
                    }
                    sizeSum += sum;
                }
            }

            if (!cancelled.get()) {
                if (trashSet.getTrashFile() != null) {
                    // The loose trash-file group itself is never removed; only its flagged items
                    // are.
                    sizeSum += sizeOfItems(trashSet.getTrashFile().getSubList());
                }

                if (!cancelled.get()) {
                    if (trashSet.getApkTrash() != null) {
                        final List<AVLApkTrashInfo> list = trashSet.getApkTrash().getSubList();
                        long sum = 0L;
                        if (list != null) {
                            final Iterator<AVLApkTrashInfo> it = list.iterator();
                            List<String> deleteFiles = new ArrayList<>();
                            while (it.hasNext()) {
                                AVLApkTrashInfo apkTrashInfo = it.next();
                                if (cancelled.get()) {
                                    break;
                                }
                                // APK entries carry their own path and size, so they are deleted
                                // here directly rather than through sizeOfItems. Unflagged APKs
                                // stay in the list.
                                if (apkTrashInfo.isNeedDelete()) {
                                    FileUtils.deleteFile(apkTrashInfo.getPath());
                                    sum += apkTrashInfo.getSize();
                                    deleteFiles.add(apkTrashInfo.getPath());
                                    it.remove();
                                }
                            }
                            // Also runs after a cancel break, so media entries are removed for the
                            // APKs already deleted.
                            deleteMediaFiles(context, deleteFiles);
                        }

                        sizeSum += sum;
                    }
                }
            }
        }

        // Applied once after all steps, cancelled runs included.
        updateTotalSize(trashSet, sizeSum);
        return sizeSum;
        } finally {
            running.set(false);
        }
    }

    /**
     * 删除媒体
     *
     * @param context    上下文
     * @param delFileArr 要删除的apk地址信息
     */
    private static long deleteMediaFiles(Context context, List<String> delFileArr) {
        // Returns without touching the ContentResolver when no APK was deleted.
        if (delFileArr.isEmpty()) {
            return 0;
        }

        int del = 0;
        ContentResolver resolver = context.getContentResolver();
        final Uri uri = MediaStore.Files.getContentUri("external");
        // Paths are sent in batches of at most 50 bound arguments per delete. For example, 120
        // paths give the batches [0,50), [50,100) and [100,120).
        final int MAX_SQL_ARGS = 50;
        for (int i = 0; i < delFileArr.size(); i += MAX_SQL_ARGS) {
            // Notice: subList start-end positions in [start :end-1]
            final int end = (i + MAX_SQL_ARGS);
            // Clamping keeps toIndex within size; without it, subList would throw
            // IndexOutOfBoundsException on the last batch.
            final int toIndex = end <= delFileArr.size() ?
                    end : delFileArr.size();
            final List<String> subList = delFileArr.subList(i, toIndex);
            final String where = buildMediaWhere(subList);
            // 路径以参数绑定，不拼接进条件
            final String[] whereArgs = new String[subList.size()];
            for (int j = 0; j < whereArgs.length; j++) {
                whereArgs[j] = String.valueOf(subList.get(j));
            }
            // Adds up the media rows removed across all batches.
            del += resolver.delete(uri, where, whereArgs);
        }
        return del;
    }

    /**
     * 构建媒体库删除条件
     *
     * @param selectionArr 待删除的apk路径
     * @return 删除条件，每个路径对应一个参数占位符
     */
    private static String buildMediaWhere(List<String> selectionArr) {
        StringBuilder sb = new StringBuilder(4096);
        final String mimeType = apkMimeType;
        // For three paths this builds the APK MIME type test AND _data in(?,?,?), with one
        // placeholder for each bound path.
        sb.append("mime_type='").append(mimeType).append("' AND ")
                .append(MediaStore.Files.FileColumns.DATA)
                .append(" in(");
        for (int i = 0; i < selectionArr.size(); i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * 清理应用垃圾
     *
     * @param appTrash 应用垃圾
     * @return 清理的垃圾大小
     */
    public static long sizeOfApp(AVLAppTrashInfo appTrash) {
        // Deletes one app group's flagged items through sizeOfItems and returns their total size;
        // a null group gives 0.
        if (appTrash == null) {
            return 0;
        }
        return sizeOfItems(appTrash.getSubList());
    }

    /**
     * Deletes each item that has isNeedDelete set, adds its reported size, and removes it through
     * the iterator, so the list changes in place and unflagged items remain. The cancel flag is
     * checked before each item and ends the walk with the partial sum.
     */
    private static long sizeOfItems(List<AVLTrashItemInfo> list) {
        if (list == null) {
            return 0;
        }
        long sum = 0L;
        final Iterator<AVLTrashItemInfo> it = list.iterator();
        while (it.hasNext()) {
            AVLTrashItemInfo item = it.next();
            if (cancelled.get()) {
                break;
            }
            if (item.isNeedDelete()) {
                FileUtils.deleteFile(item.getPath());
                sum += item.getSize();
                it.remove();
            }
        }
        return sum;
    }

    /**
     * 取消清理
     */
    public static void cancel() {
        if (!running.get()) {
            Logger.warn("TCP", "trash clean is not running");
            return;
        }
        // compareAndSet leaves a flag that is already set unchanged. The flag is read only by the
        // loops of the running clean and is reset when the next clean starts.
        cancelled.compareAndSet(false, true);
    }

    private static void updateTotalSize(AVLTrashSet trashSet, long size) {
        // Clamped at zero. For example, a total of 100 with 150 freed becomes 0, and a warning is
        // logged.
        long newSize = trashSet.getTotalSize() - size;
        if (newSize < 0) {
            Logger.warn("TCP", "newSize=%s", newSize);
            newSize = 0;
        }
        trashSet.setTotalSize(newSize);
    }
}
