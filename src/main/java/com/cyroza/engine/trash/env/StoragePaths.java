/*
 * Resolves the SDK's private directories under the app's turbojetsdk directory, and its shared
 * preferences file. The subdirectory getters try to create the folder on each call when it is
 * absent, so callers do not create it themselves.
 */
package com.cyroza.engine.trash.env;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 沙盒私有目录管理器
 *
 */
public final class StoragePaths {
    private final Context context;

    /**
     * 构造器
     *
     */
    public StoragePaths(Context context) {
        this.context = context;
    }

    /**
     * mkdirs also creates parents, so "tr/trlib" makes both levels. Its result is ignored, so the
     * returned File is not guaranteed to exist.
     */
    private File ensureDir(String dir) {
        final File subDir = new File(getBaseDir(), dir);
        if (!subDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            subDir.mkdirs();
        }
        return subDir;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * 获取SDK根目录
     *
     * @return SDK根目录
     */
    public final File getBaseDir() {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when needed.
        return context.getDir("turbojetsdk", 0);
    }

    /**
     * 获取SDK临时目录
     */
    public final File getTempDir() {
        return ensureDir("sdk_temp");
    }

    /**
     * 获取规则库目录
     *
     */
    public final File getTrlibDir() {
        return ensureDir("tr/trlib");
    }

    /**
     * 获取共享配置
     *
     */
    public final SharedPreferences getPrefs() {
        return this.context.getSharedPreferences("perf_turbojetsdk", 0);
    }
}
