/*
 * Init rule of type 2 for the URL signature library. It compares the url.siglib version announced
 * in metaInfo with the installed one, taken from the InitInfo metadata key url or, when that
 * metadata is null or empty, read from url/url/conf/avllib.conf under the module data path. When
 * the check fails it adds to fileList every file under url/url/ whose path does not contain
 * liscense.conf, as paths relative to the data path.
 */
package com.cyroza.engine.core;

import android.text.TextUtils;

import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.init.InitInfo;
import com.cyroza.engine.util.FileUtil;
import com.cyroza.engine.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * url-siglib 校验规则.
 */
public final class UrlSiglibRule extends AbstractRule {
    private java.util.List<String> listUrlFiles(final IModule sdkModule) {
        final File urlDir = new File(sdkModule.getDataPath(), "url/url/");
        final java.util.List<String> files = collectFiles(urlDir, new ArrayList<String>());
        final java.util.List<String> returnFiles = new ArrayList<>();
        // Example: with data path /data/x, rootPathLen is 8 (7 characters plus the separator), so
        // /data/x/url/url/conf/avllib.conf is listed as url/url/conf/avllib.conf.
        final int rootPathLen = sdkModule.getDataPath().length() + 1;
        for (String oneFile : files) {
            if (!oneFile.contains("liscense.conf")) {
                returnFiles.add(oneFile.substring(rootPathLen));
            }
        }
        return returnFiles;
    }

    private java.util.List<String> collectFiles(final File path, final java.util.List<String> fileList) {
        // listFiles returns null for a missing or unreadable directory, so an absent url/url/
        // yields an empty list. Subdirectories are walked depth-first into the same list.
        final File[] files = path.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, fileList);
            } else {
                fileList.add(file.getPath());
            }
        }
        return fileList;
    }

    public final int getType() {
        return 2;
    }

    public final boolean check(final IModule sdkModule, final Map metaInfo,
                           final InitInfo initInfo, final List fileList) {
        boolean result = true;
        final Map<String, String> metadata = initInfo.getMetadata();
        final String metaVersion = (String) metaInfo.get("url.siglib");
        if (!TextUtils.isEmpty(metaVersion)) {
            String curVersion = null;
            if (metadata == null || metadata.isEmpty()) {
                final String dirPath = sdkModule.getDataPath();
                if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty("url/url/conf/avllib.conf")) {
                    curVersion = "";
                } else {
                    final String targetPath = new File(dirPath, "url/url/conf/avllib.conf").getAbsolutePath();
                    // The whole result of readFile is used as the installed version string.
                    curVersion = FileUtil.readFile(targetPath);
                }
            } else {
                curVersion = metadata.get("url");
            }
            // Same test as SdkConfRule: when compare(metaVersion, curVersion) is zero or below,
            // the url files are queued and the rule returns false. An empty version on either side
            // passes.
            if (!TextUtils.isEmpty(curVersion) && VersionUtil.compare(metaVersion, curVersion) <= 0) {
                fileList.addAll(listUrlFiles(sdkModule));
                result = false;
            }
        }
        return result;
    }
}
