/*
 * Resolves the output directory, preferring a cached path and otherwise falling back to
 * Config.outputRoot, which it creates if absent; also exposes mode and scale.
 */
package com.velvivia.zmvideoedit.config;

import java.io.File;

/**
 * 存储路径管理
 *
 */
public class StoragePath
{
    private static boolean ready = false;

    private static String cachedDir;

    // 初始模式
    private static int mode;

    private static float scale = 0.4f;

    private static boolean debugEnabled;

    /**
     * 获取输出路径，不存在时创建根目录
     *
     * @return String 存储路径
     */
    public static String getOutputDir()
    {
        // When cachedDir is null, each call checks the folder again; mkdir creates only the final
        // path segment, and the root path is returned whether or not it succeeds.
        String dir = cachedDir;
        if (dir != null)
        {
            return dir;
        }
        else
        {
            File file = new File(Config.outputRoot);
            if (!file.exists())
                file.mkdir();
            return Config.outputRoot;
        }
    }

    public static int getMode()
    {
        return mode;
    }

    public static float getScale()
    {
        return scale;
    }
}
