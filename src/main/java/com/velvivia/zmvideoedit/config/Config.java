/*
 * Static settings: the external-storage output root, the output and audio folders resolved through
 * StoragePath, and the default mode copied from StoragePath when the class loads.
 */
package com.velvivia.zmvideoedit.config;

import android.os.Environment;

import java.io.File;

public class Config
{
    public static boolean enabled = true;

    /**
     * 根目录
     */
    public static final String outputRoot = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/.Aoutput/";

    public static final String outputDir = StoragePath.getOutputDir();

    public static final String audioDir = StoragePath.getOutputDir() + "audio/";

    /**
     * 模式
     */
    public static final int defaultMode = StoragePath.getMode();

}
