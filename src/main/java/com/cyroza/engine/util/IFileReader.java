package com.cyroza.engine.util;

import android.content.res.AssetManager;

import java.util.List;

/**
 * 读取和解压assets中的SDK数据
 */
public interface IFileReader {
    /**
     * @return 解压的文件数，失败时为负数
     */
    int unzipAssets(AssetManager assetManager, String filePath, String outputDir, List fileNames);

    String readAsset(AssetManager assetManager, String filePath, String defaultContent);
}
