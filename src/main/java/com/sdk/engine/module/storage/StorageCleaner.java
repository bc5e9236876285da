package com.sdk.engine.module.storage;

import java.io.File;

/**
 * 清除SDK数据目录下的文件
 */
public final class StorageCleaner {

    private StorageCleaner() {
    }

    public static void clear(String storagePath) {
        if (storagePath == null) {
            return;
        }
        File[] files = new File(storagePath).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
