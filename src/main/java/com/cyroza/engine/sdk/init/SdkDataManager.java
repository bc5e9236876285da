package com.cyroza.engine.sdk.init;

import android.content.Context;

import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.util.IFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从assets中的avlsdk数据包解出模块数据
 */
public final class SdkDataManager {

    private SdkDataManager() {
    }

    public static void clearData(String dataPath) {
        if (dataPath == null) {
            return;
        }
        File[] files = new File(dataPath).listFiles();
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

    /**
     * Unpacks the module's asset package into its data path. Files already present that the init
     * info lists are kept.
     *
     * @return 解出的文件数，失败时为负数
     */
    public static int initData(SdkModule module, IFileReader reader, InitInfo info, List<String> requiredFiles) {
        if (module == null || info.getDataPath() == null) {
            return -1;
        }
        Context context = module.getContext();
        List<String> keep = new ArrayList<>();
        if (info.getFileList() != null) {
            for (String name : info.getFileList()) {
                if (new File(info.getDataPath(), name).exists()) {
                    keep.add(name);
                }
            }
        }
        int count = reader.unzipAssets(context.getAssets(), info.getName(), info.getDataPath(), keep);
        if (count < 0) {
            return count;
        }
        if (requiredFiles != null) {
            for (String name : requiredFiles) {
                if (!new File(info.getDataPath(), name).exists()) {
                    return -2;
                }
            }
        }
        return count;
    }
}
