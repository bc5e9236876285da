package com.cyroza.engine.trash.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件或目录的总大小
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory() && !isSymlink(file)) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    private static boolean isSymlink(File file) {
        try {
            File parent = file.getParentFile();
            File candidate = parent == null ? file : new File(parent.getCanonicalFile(), file.getName());
            return !candidate.getCanonicalFile().equals(candidate.getAbsoluteFile());
        } catch (IOException e) {
            return true;
        }
    }
}
