package com.cyroza.engine.util;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录
 */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * @return files目录下的子目录路径，目录不存在时创建
     */
    public static String getFilesPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
